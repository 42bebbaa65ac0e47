package com.ibm.appscan.internal.discovery.plsql;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.plsql.IPLSQLConstants;

import java.io.File;
import java.util.Set;

public class PLSQLStrategy extends CustomFileCollectorStrategy implements IPLSQLConstants {



	/**
	 * Leaves the strategy uninitialized; init is only called by the path constructor.
	 */
	public PLSQLStrategy() {}
	public PLSQLStrategy(String path, Set<IScanFile> scanFiles) {
		// The middle init argument is always null here.
		init(new File(path), null, scanFiles);
	}

	
	@Override
	public String getType() {
		return PLSQL;
	}
	
	@Override
	public String getLanguageType() {
		return PLSQL;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
			
		// Every build reports only the PL/SQL category.
		return new String[] { CATEGORY_PLSQL };
	}
	
	@Override
	protected String getExtensionGroup() {
		return PLSQL_EXTGROUP;
	}
}
