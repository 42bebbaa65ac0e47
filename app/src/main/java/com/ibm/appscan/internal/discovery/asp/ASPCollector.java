package com.ibm.appscan.internal.discovery.asp;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.asp.IASPConstants;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

/**
 * ASP Collector
 */
public class ASPCollector extends BaseCustomCollector implements IASPConstants {

	/**
	 * Constructor
	 * 
	 * @param crawlRoot
	 *            the root location to start crawling.
	 * @param includes
	 *            include patterns (wildcards allowed)
	 * @param excludes
	 *            exclude patterns (wildcards allowed)
	 */
	public ASPCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}
	
	/**
	 * @see com.ibm.appscan.discovery.dir.ICollector#getType()
	 */
	@Override
	public String getType() {
		// This collector ID differs from the ASP type that ASPStrategy reports.
		return ASP_COLLECTOR;
	}
	
	@Override
	protected String getFileExtensionSetName() {
		// Keep in step with ASPStrategy.getExtensionGroup, which returns the same constant.
		return ASP_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parent) {
		// The parent strategy is ignored; a new ASPStrategy is built from this collector's crawl
		// root and scan files.
		return new ASPStrategy(getCrawlRoot(), getScanFiles());
	}
}
