package com.ibm.appscan.internal.discovery.abap;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.abap.IABAPConstants;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

/**
 * A factory for creating ABAP collectors.<p>
 * This class is not intended to be sub-classed by clients.
 *
 */
public class ABAPCollectorFactory implements ICollectorFactory, IABAPConstants {

	/** (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#getCategory()
	 */
	@Override
	public String getCategory() {
		return CATEGORY_ABAP;
	}

	/** (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#getCategoryLabel()
	 */
	@Override
	public String getCategoryLabel() {
		// The label is the same string as the category id, "category.abap".
		return CATEGORY_ABAP;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#includeInDefault()
	 */
	@Override
	public boolean includeInDefault() {
		// Returning true puts this collector in the default set.
		return true;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#createCollector(File, IScanTargetProxy)
	 */
	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		// The proxy must be non-null, because its include and exclude globs are read here and
		// passed straight to the collector.
		return new ABAPCollector(crawlRoot,proxy.getIncludes(),proxy.getExcludes());
	}

}
