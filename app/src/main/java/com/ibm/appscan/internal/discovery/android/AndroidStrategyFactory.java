/*
 * Decides whether a path is an Android project. A directory that directly contains the manifest,
 * or the manifest file itself, yields an AndroidStrategy rooted at that directory; any other path
 * yields null.
 */
package com.ibm.appscan.internal.discovery.android;

import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.discovery.IStrategyFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.discovery.android.IAndroidConstants;

import java.io.File;

public class AndroidStrategyFactory implements IStrategyFactory, IAndroidConstants
{

	public AndroidStrategyFactory()
	{
	}

	public Strategy createStrategy(File fileOrDirectory, IStrategyFactoryRegistry registry) 
	{
		
		if (new File(fileOrDirectory, ANDROID_MANIFEST).isFile()) // directory containing the manifest
		{			
			return new AndroidStrategy(fileOrDirectory);
		} 
		else if (fileOrDirectory.isFile() && fileOrDirectory.getName().equalsIgnoreCase(ANDROID_MANIFEST)) 
		{
			// For example, given app/AndroidManifest.xml the strategy is rooted at app.
			return new AndroidStrategy(fileOrDirectory.getParentFile());
		}
		
		return null;
	}

	public boolean isBuildOutput() {
		return false;
	}

	public void loadUniqueTarget(IScan scan) {
	}
}
