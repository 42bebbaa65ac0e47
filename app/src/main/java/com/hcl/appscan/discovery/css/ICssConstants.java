/*
 * Shared string constants naming the CSS category, collector type, language type and extension
 * group.
 */
package com.hcl.appscan.discovery.css;

public interface ICssConstants {
	
	public static final String CATEGORY_CSS = "category.css";
	
	public static final String CSS_COLLECTOR = "CssCollector";
	
	public static final String CSS = "CSS";
	
	public static final String CSS_EXTGROUP = "css";

}
