/*
 * AndroidCollectorFactory uses this collector when the common engine is active. It accepts the
 * manifest plus files of the android-java extension group, and it wraps its crawl root and
 * collected files in an AndroidCollectorStrategy as the scan target strategy.
 */
package com.ibm.appscan.internal.discovery.android;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.android.IAndroidConstants;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class AndroidCustomCollector extends BaseCustomCollector implements IAndroidConstants
{

	public AndroidCustomCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes)
	{
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType()
	{
		// This collector type name differs from the Android-Java type that the resulting strategy
		// reports.
		return ANDROID_COLLECTOR;
	}

	@Override
	protected boolean acceptFile(File file)
	{
		return file.getName().equalsIgnoreCase(ANDROID_MANIFEST) || super.acceptFile(file);
	}
	
	@Override
	protected String getFileExtensionSetName()
	{
		return ANDROID_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy)
	{
		// The parent strategy is ignored; the new strategy is built only from this collector's
		// crawl root and scan files.
		return new AndroidCollectorStrategy(getCrawlRoot(), getScanFiles());
	}
}
