/*
 * Gathers files under a crawl root for Kotlin discovery and wraps them in a KotlinStrategy. The
 * base class filters files through acceptFile and the extension group name. The files it collects
 * reach the strategy through getScanTargetStrategy.
 */
package com.ibm.appscan.internal.discovery.kotlin;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.kotlin.IKotlinConstants;

import java.io.File;
import java.util.Set;

/**
 * Discovery collector that collects Kotlin source code for discovery.
 * 
 *
 */
public class KotlinCollector
	extends BaseCustomCollector
	implements IKotlinConstants {
	
	/**
	 * Constructor.
	 */
	public KotlinCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes){
		super(crawlRoot, includes, excludes);
	}
	
	public String getType() {
	    return KOTLIN_COLLECTOR;
	}

    protected String getFileExtensionSetName() {
        return KOTLIN_EXTGROUP;
    }
    
	@Override
    protected boolean acceptFile(File file) {	
	    // The case-insensitive name match admits AndroidManifest.xml whatever extensions the
	    // kotlin group holds; every other file goes to the base filter.
	    return file.getName().equalsIgnoreCase(ANDROID_MANIFEST) || super.acceptFile(file);
	}
	
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy){
	    // The parent strategy is not used; the strategy gets the root and scan files as they stand
	    // at this call.
	    return new KotlinStrategy(getCrawlRoot(), getScanFiles());
	}
}
