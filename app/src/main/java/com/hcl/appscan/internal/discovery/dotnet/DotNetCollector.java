package com.hcl.appscan.internal.discovery.dotnet;

import com.hcl.appscan.discovery.dotnet.IDotNetConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class DotNetCollector extends BaseCustomCollector implements IDotNetConstants{

	/**
	 * Constructor - does not load the contents of the collector - that is done when getScanTargetStrategy is called
	 * @param crawlRoot The root folder of the Scan Target
	 * @param includes All the includes filters that were obtained
	 * @param excludes All the excludes filters that were obtained
	 */
	public DotNetCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		// The collector's contents are not loaded here.
		super(crawlRoot, includes, excludes);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollector#getType()
	 */
	@Override
	public String getType() {
		return DOTNET_COLLECTOR;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.BaseCustomCollector#getFileExtensionSetName()
	 */
	@Override
	protected String getFileExtensionSetName() {
		// Names the extension set this collector gathers; the strategy returns the same group.
		return DOTNET_EXTGROUP;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollector#getScanTargetStrategy(com.ibm.appscan.common.model.ScanTargetStrategy)
	 */
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parent) {
		// A new strategy is built from the crawl root and the files gathered under it; the parent
		// strategy is ignored.
		return new DotNetStrategy(getCrawlRoot(), getScanFiles());
	}
}
