/*
 * Creates a GemStrategy for a regular file whose name ends in .gem, ignoring case, unless
 * SystemUtil.isCloudIRGen returns true; any other input gets null. Gems count as build output.
 */
package com.ibm.appscan.internal.discovery.ruby.gem;

import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.IStrategyFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.discovery.ruby.IRubyConstants;

import java.io.File;

public class GemStrategyFactory implements IStrategyFactory, IRubyConstants {

	@Override
	public boolean isBuildOutput() {
		return true;
	}

	@Override
	public Strategy createStrategy(File fileOrDirectory, IStrategyFactoryRegistry registry) {
		if (fileOrDirectory.isFile() && fileOrDirectory.getName().toLowerCase().endsWith(GEM_EXTENSION) && !SystemUtil.isCloudIRGen())
			return new GemStrategy(fileOrDirectory);		
		return null;
	}	
	
	@Override
	public void loadUniqueTarget(IScan scan) {
	}
}
