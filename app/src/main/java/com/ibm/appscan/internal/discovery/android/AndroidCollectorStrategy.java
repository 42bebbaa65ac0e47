/*
 * AndroidCustomCollector hands back this scan target strategy for the files it collected. It
 * reports the Android-Java type and language, the Android category and the android-java extension
 * group.
 */
package com.ibm.appscan.internal.discovery.android;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.android.IAndroidConstants;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class AndroidCollectorStrategy extends CustomFileCollectorStrategy implements IAndroidConstants
{

	public AndroidCollectorStrategy() {
	}

	public AndroidCollectorStrategy(File root, Set<IScanFile> scanFiles)
	{
		// Binds the crawl root and the collected file set up front. The no-argument constructor
		// leaves this step undone.
		init(root, null, scanFiles);
	}

	public String getType() {
		return ANDROID;
	}

	public String getLanguageType() {
		return ANDROID;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// same category as the detection strategy
		return new String[] { CATEGORY_ANDROID };
	}

	@Override
	protected String getExtensionGroup() {
		return ANDROID_EXTGROUP;
	}

}
