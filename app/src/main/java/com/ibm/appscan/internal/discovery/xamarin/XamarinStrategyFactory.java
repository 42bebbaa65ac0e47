/*
 * Turns a discovered input into a XamarinStrategy when it is a .csproj file whose text mentions
 * Xamarin. It returns null for every other input.
 */
package com.ibm.appscan.internal.discovery.xamarin;

import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.discovery.IStrategyFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.discovery.xamarin.IXamarinConstants;
import com.ibm.appscan.discovery.xamarin.utils.XamarinUtil;

import java.io.File;

public class XamarinStrategyFactory implements IStrategyFactory {
	
	@Override
	public Strategy createStrategy(File input, IStrategyFactoryRegistry reg) {
		if (input.isFile() && input.getName().toLowerCase().endsWith(IXamarinConstants.XAMARIN_PROJ_EXT) &&
			XamarinUtil.isXamarinProject(input)) {
			// The strategy is rooted at the project file's parent directory.
			return new XamarinStrategy(input);
		}
		return null;
	}

	@Override
	public boolean isBuildOutput() {
		return false;
	}

	@Override
	public void loadUniqueTarget(IScan scan) {
	}
}
