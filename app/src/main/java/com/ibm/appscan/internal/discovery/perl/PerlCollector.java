/*
 * Collects Perl files under a crawl root, filtered by include and exclude patterns, and turns the
 * gathered scan files into a Perl scan-target strategy.
 */
package com.ibm.appscan.internal.discovery.perl;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.dir.FileCollectorStrategy;
import com.ibm.appscan.discovery.perl.IPerlConstants;

import java.io.File;
import java.util.Set;

public class PerlCollector extends BaseCustomCollector implements IPerlConstants {
	public PerlCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	public String getType() {
		return PERL_COLLECTOR;
	}
	
	protected String getFileExtensionSetName() {
		return PERL_EXTGROUP;
	}

	/**
	 * The strategy's root is the crawl root unless the parent is a file collector strategy, in
	 * which case that strategy's staging directory is used instead; a null parent keeps the crawl
	 * root.
	 */
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		String root = getCrawlRoot().getAbsolutePath();
		if (parentStrategy != null && parentStrategy instanceof FileCollectorStrategy) {
			root = ((FileCollectorStrategy) parentStrategy).getStagingDirectory().getAbsolutePath();
		}
		return new PerlStrategy(root, getScanFiles());
	}
}
