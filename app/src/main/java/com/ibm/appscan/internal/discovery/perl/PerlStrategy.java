/*
 * Describes a Perl scan target over a root directory and its scan files, reporting Perl as both
 * type and language, the Perl category and the perl extension group.
 */
package com.ibm.appscan.internal.discovery.perl;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.perl.IPerlConstants;

import java.io.File;
import java.util.Set;

public class PerlStrategy extends CustomFileCollectorStrategy implements IPerlConstants  {

	/**
	 * Leaves the strategy uninitialized, since only the two-argument constructor calls init.
	 */
	public PerlStrategy(){		
		super();
	}

	public PerlStrategy(String path, Set<IScanFile> scanFiles){
		init(new File(path), null, scanFiles);
	}
	
	public String getType() { 
		return PERL; 
	}
	
	@Override
	public String getLanguageType(){
		return PERL;
	}
	
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_PERL };
	}

	@Override
	protected String getExtensionGroup() {
		return PERL_EXTGROUP;
	}
}
