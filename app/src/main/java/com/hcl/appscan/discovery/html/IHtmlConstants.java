/*
 * Shared string keys naming the HTML category, collector type, language type and file-extension
 * group.
 */
package com.hcl.appscan.discovery.html;

public interface IHtmlConstants
{
    public static final String	
        CATEGORY_HTML		= "category.html",
        HTML_COLLECTOR 		= "HtmlCollector",
        HTML 				= "Html",
        HTML_EXTGROUP		= "html";                            // Extension group name
}
