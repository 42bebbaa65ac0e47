/*
 * Describes a set of RPG files as a scan target. It reports RPG as both its type and its language,
 * puts the target in the RPG category, and names the rpg extension group.
 */
package com.hcl.appscan.internal.discovery.rpg;

import com.hcl.appscan.discovery.rpg.IRPGConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class RPGStrategy extends CustomFileCollectorStrategy implements IRPGConstants {
	
	/**
	 * Does not call init, unlike the two-argument form.
	 */
	public RPGStrategy() {
		super();
	}
	
	public RPGStrategy(File root, Set<IScanFile> files) {
		super();
		// Only the root and the file set are supplied; null goes in the middle argument.
		init(root, null, files);
	}
  
	@Override
	public String getType() {
		return RPG;
	}
	
	@Override
	public String getLanguageType() {
		return RPG;
	}
		
	/**
	 * The build info is not used, so the result is always the single RPG category.
	 */
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_RPG };
	}
		
	@Override
	protected String getExtensionGroup() {
		return RPG_EXTGROUP;
	}
}
