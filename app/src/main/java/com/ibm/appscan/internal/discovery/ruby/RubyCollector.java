/*
 * Crawls a root under include and exclude patterns, matches files by the ruby extension group, and
 * wraps what it finds in a RubyAppStrategy.
 */
package com.ibm.appscan.internal.discovery.ruby;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.ruby.IRubyConstants;

import java.io.File;
import java.util.Set;

public class RubyCollector extends BaseCustomCollector implements IRubyConstants {
	
	public RubyCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot,includes,excludes);
	}
	
	@Override
	public String getType() {
		return RUBY_COLLECTOR;
	}
			
	@Override
	protected String getFileExtensionSetName(){
		return RUBY_EXTGROUP;
	}
	
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parent) {
		// The parent argument is ignored; the strategy gets this collector's crawl root and
		// collected files.
		return new RubyAppStrategy(getCrawlRoot(), getScanFiles());
	}
}
