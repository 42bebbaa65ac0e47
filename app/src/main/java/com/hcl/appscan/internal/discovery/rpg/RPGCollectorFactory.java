/*
 * Registers RPG as a discovery category that is included by default, and builds one RPGCollector
 * per crawl root from the scan target's include and exclude patterns.
 */
package com.hcl.appscan.internal.discovery.rpg;

import com.hcl.appscan.discovery.rpg.IRPGConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class RPGCollectorFactory implements ICollectorFactory, IRPGConstants {
	
	public String getCategory() {
		return CATEGORY_RPG;
	}
	
	/**
	 * Returns the category key itself as the label rather than a message looked up through
	 * Messages.
	 */
	public String getCategoryLabel() {
		return CATEGORY_RPG;
	}

	
	public boolean includeInDefault() {
		return true;
	}
	
	public ICollector createCollector(File crawlRoot, IScanTargetProxy scanTarget) {	
		return new RPGCollector(crawlRoot, scanTarget.getIncludes(), scanTarget.getExcludes());
	}
	
}
