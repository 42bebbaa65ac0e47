/*
 * Scan-target strategy that marks collected files as HTML: type and language type are both Html,
 * the category is category.html, and the extension group is html.
 */
package com.hcl.appscan.internal.discovery.html;

import com.hcl.appscan.discovery.html.IHtmlConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class HtmlStrategy extends CustomFileCollectorStrategy implements IHtmlConstants
{
	/**
	 * Does not call init, unlike the two-argument constructor.
	 */
	public HtmlStrategy() {}
	
	/**
	 * Passes null as the middle init argument; only the root and scan files are supplied.
	 */
	public HtmlStrategy(File root, Set<IScanFile> scanFiles) {	init(root, null, scanFiles);}
	
	@Override
	public String getType() {return HTML;}
	
	@Override
	public String getLanguageType() {return HTML;}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {return new String[]{CATEGORY_HTML};}

	@Override
	protected String getExtensionGroup() {return HTML_EXTGROUP;}
}
