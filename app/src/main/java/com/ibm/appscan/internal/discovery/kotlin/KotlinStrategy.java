/*
 * Describes Kotlin scan targets, setting type and language to Kotlin, the category to
 * category.kotlin and file matching to the kotlin extension group. KotlinCollector builds one from
 * its root and collected files.
 */
package com.ibm.appscan.internal.discovery.kotlin;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.kotlin.IKotlinConstants;

import java.io.File;
import java.util.Set;

/**
 * The KOTLIN file collector strategy to collect all files of the Kotlin source
 * code.
 * 
 *
 */
public class KotlinStrategy 
	extends CustomFileCollectorStrategy
	implements IKotlinConstants {
	
    /**
     * Default constructor.
     */
    public KotlinStrategy(){
        
    }
    
	public KotlinStrategy(File root, Set<IScanFile> scanFiles){
		// Unlike the no-argument constructor, this one calls init, with null as the second
		// argument.
		init(root, null, scanFiles);
	}

	public String getType() {
		return KOTLIN;
	}
	
	public String getLanguageType() {
		return KOTLIN;
	}

    protected String[] getCategories(IBuildInfo buildInfo) {
        return new String[]{ CATEGORY_KOTLIN };
    }
    
    protected String getExtensionGroup(){
        return KOTLIN_EXTGROUP;
    }
}
