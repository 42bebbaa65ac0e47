/*
 * Collects Cobol sources under a crawl root, filtered by include and exclude patterns and the
 * "cobol" extension group. It then hands the collected scan files to a CobolStrategy together with
 * a root directory.
 */
package com.ibm.appscan.internal.discovery.cobol;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.cobol.ICobolConstants;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.dir.FileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class CobolCollector extends BaseCustomCollector implements ICobolConstants {

	/**
	 * Create a scanning collector
	 * 
	 * @param crawlRoot
	 *            the root of the crawl
	 * @param includes
	 *            the inclusions
	 * @param excludes
	 *            the exclusions
	 */
	public CobolCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return COBOL_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		return COBOL_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		String root = getCrawlRoot().getAbsolutePath();
		// When the parent is a file-collector strategy, the new strategy is rooted at that
		// parent's staging directory. With any other parent, or none, it keeps the crawl root's
		// absolute path.
		if (parentStrategy != null && parentStrategy instanceof FileCollectorStrategy) {
			root = ((FileCollectorStrategy) parentStrategy).getStagingDirectory().getAbsolutePath();
		}
		return new CobolStrategy(root, getScanFiles());
	}

}
