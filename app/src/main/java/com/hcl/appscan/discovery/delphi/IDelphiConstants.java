/*
 * Shared string keys for Delphi discovery: the category, collector type, language type and
 * file-extension group name.
 */
package com.hcl.appscan.discovery.delphi;

@SuppressWarnings("nls")
public interface IDelphiConstants
{
	public static final String CATEGORY_DELPHI = "category.delphi";
	public static final String DELPHI_COLLECTOR = "DelphiCollector";
	public static final String DELPHI = "Delphi";
	public static final String DELPHI_EXTGROUP = "delphi";
}
