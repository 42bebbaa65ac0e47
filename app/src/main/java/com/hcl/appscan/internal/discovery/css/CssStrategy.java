/*
 * Describes CSS scan targets: reports CSS as both type and language, assigns the CSS category
 * whatever the build info, and names the css extension group.
 */
package com.hcl.appscan.internal.discovery.css;

import com.hcl.appscan.discovery.css.ICssConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class CssStrategy extends CustomFileCollectorStrategy implements ICssConstants {

	public CssStrategy() {
		super();
	}

	public CssStrategy(File root, Set<IScanFile> scanFiles) {
		// The second init argument is passed as null; only the root and scan files are supplied.
		init(root, null, scanFiles);
	}

	@Override
	public String getType() {
		return CSS;
	}

	@Override
	public String getLanguageType() {
		return CSS;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] {CATEGORY_CSS};
	}

	@Override
	protected String getExtensionGroup() {
		return CSS_EXTGROUP;
	}
}
