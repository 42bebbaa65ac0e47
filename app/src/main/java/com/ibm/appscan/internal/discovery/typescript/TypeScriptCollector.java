/*
 * Collects files under a crawl root through the base collector, filtered by include and exclude
 * patterns, and turns them into a TypeScript scan strategy.
 */
package com.ibm.appscan.internal.discovery.typescript;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.typescript.ITypeScriptConstants;

import java.io.File;
import java.util.Set;

public class TypeScriptCollector extends BaseCustomCollector implements ITypeScriptConstants {

	public TypeScriptCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	public String getType() {
		return TYPESCRIPT_COLLECTOR;
	}
	
	protected String getFileExtensionSetName() {
		return TYPESCRIPT_EXTGROUP;
	}
	
	/**
	 * Ignores the parent strategy and builds a new one on every call from the crawl root and the
	 * files the base collector gathered.
	 */
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy){
		return new TypeScriptStrategy(getCrawlRoot(), getScanFiles());
	}
}
