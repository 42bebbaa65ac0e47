package com.ibm.appscan.internal.discovery.plsql;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.plsql.IPLSQLConstants;

import java.io.File;

/**
 * An {@link ICollectorFactory} for creating {@link PLSQLCollector} instances
 *
 */
public class PLSQLCollectorFactory implements ICollectorFactory, IPLSQLConstants {

	@Override
	/**
	 * Returns the category plsql
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#getCategory()
	 */
	public String getCategory() {
		return CATEGORY_PLSQL;
	}

	@Override
	/**
	 * Returns the label
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#getCategoryLabel()
	 */
	public String getCategoryLabel() {
		// The label is the same category key, not a localized message from Messages.
		return CATEGORY_PLSQL;
	}

	@Override
	/**
	 * Returns true
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#includeInDefault()
	 */
	public boolean includeInDefault() {
		// Always true, so this factory takes part in default collection.
		return true;
	}

	@Override
	/**
	 * Creates a new instance of the {@link PLSQLCollector}
	 */
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {	
		// The include and exclude patterns come from the proxy, so each collector filters by its
		// own scan target.
		return new PLSQLCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}

}
