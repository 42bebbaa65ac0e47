/*
 * Collects Android project files. The base collector's filtering is fed with the android-java
 * extension group, and the manifest is accepted on top of it.
 */
package com.ibm.appscan.internal.discovery.android;

import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.android.IAndroidConstants;
import com.ibm.appscan.discovery.dir.BaseCollector;

import java.io.File;
import java.util.Set;

public class AndroidCollector extends BaseCollector implements IAndroidConstants
{

	public AndroidCollector(Set<StringPattern> includes, Set<StringPattern> excludes)
	{
		super(includes, excludes);
	}

	@Override
	protected boolean acceptFile(File file)
	{
		// Compares the manifest name ignoring case and short-circuits on a match, so
		// super.acceptFile runs only for other files.
		return file.getName().equalsIgnoreCase(ANDROID_MANIFEST) || super.acceptFile(file);
	}
	
	@Override
	protected String getFileExtensionSetName()
	{
		return ANDROID_EXTGROUP;
	}
}
