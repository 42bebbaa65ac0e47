package com.hcl.appscan.internal.discovery.dotnet;

import com.hcl.appscan.discovery.dotnet.IDotNetConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class DotNetStrategy extends CustomFileCollectorStrategy implements IDotNetConstants {


	/**
	 * init is not called here, so the strategy has no crawl root or files.
	 */
	public DotNetStrategy() {
		super();
	}

	/**
	 * This constructor will be called when a new Scan Target is created.  Any heavy lifting should be done here. 
	 * @param crawlRoot The root directory of the scan target
	 * @param files The set of file paths that were passed in when the path was collected
	 */
	public DotNetStrategy(File crawlRoot, Set<IScanFile> files){
		super();
		// Build info is passed as null.
		init(crawlRoot, null, files);

		// Large file sets switch on big data flow handling
		if(files.size() > 750) {
			// This only ever sets the flag to true, so 750 or fewer files never clear it; 751
			// files turn it on.
			SystemUtil.setBigDataFlow(true);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.appscan.common.model.ScanTargetStrategy#getType()
	 */
	@Override
	public String getType() {
		return DOTNET;
	}

	@Override
	public String getLanguageType() {
		return DOTNET;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.appscan.common.model.ScanTargetStrategy#getCategories()
	 */
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[]{CATEGORY_DOTNET};
	}

	@Override
	protected String getExtensionGroup() {
		return DOTNET_EXTGROUP;
	}
}
