package com.ibm.appscan.internal.discovery.abap;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.abap.IABAPConstants;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

/**
 * A collector which scans directories for ABAP entities.<p>
 * This class is not intended to be subclassed by clients.
 *
 */
public class ABAPCollector extends BaseCustomCollector implements IABAPConstants {
	
	/**
	 * Creates a new ABAPCollector.
	 * 
	 * @param crawlRoot the directory to start a scan from
	 * @param includes the set of globs to be explicitly be included in the scan
	 * @param excludes the set of globs to be explicitly be excluded from the scan
	 */
	public ABAPCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		// The include and exclude glob sets are passed to the base collector unchanged.
		super(crawlRoot, includes, excludes);
	}

	/**
	 * Returns the extension id for this collector.
	 * 
	 * @return the extension id for this collector.
	 * @see com.ibm.appscan.discovery.dir.BaseCustomCollector#getType()
	 */
	public String getType() {
		// This is the extension id "ABAPCollector", not the "ABAP" type id that ABAPStrategy
		// reports.
		return ABAP_COLLECTOR;
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getFileExtensionSetName() {
		// This must stay equal to ABAPStrategy.getExtensionGroup so that the collector and the
		// strategy use the same extension group.
		return ABAP_EXTGROUP;
	}

	/**
	 * Return a new ScanTargetStrategy for ABAP scan targets.
	 * 
	 * @return a new ScanTargetStrategy for ABAP scan targets
	 */
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		// Each call builds a fresh ABAPStrategy from the crawl root and the collected scan files.
		// The parentStrategy argument does not feed into it.
		return new ABAPStrategy(getCrawlRoot(),getScanFiles());
	}
}
