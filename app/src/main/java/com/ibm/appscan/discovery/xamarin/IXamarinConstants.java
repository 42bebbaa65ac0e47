/*
 * Shared string keys that the Xamarin collectors, strategies and factories use for category, type
 * and file-extension matching.
 */
package com.ibm.appscan.discovery.xamarin;

public interface IXamarinConstants
{
	public final static String CATEGORY_XAMARIN = "category.xamarin";
	public final static String XAMARIN_COLLECTOR			= "XamarinCollector";
	public final static String        XAMARIN				= "Xamarin";
	public final static String XAMARIN_EXTGROUP			= "xamarin";
	public final static String XAMARIN_EXT 				= ".cs";
	public final static String XAMARIN_PROJ_EXT 		= ".csproj";
}
