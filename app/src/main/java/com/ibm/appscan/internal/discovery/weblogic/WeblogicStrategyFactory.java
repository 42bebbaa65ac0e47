/*
 * Builds a WeblogicStrategy for a file or directory only when a WebLogic JSP compiler definition
 * can be created from its path, and returns null otherwise.
 */
package com.ibm.appscan.internal.discovery.weblogic;

import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.discovery.IStrategyFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.internal.discovery.weblogic.compilers.WeblogicJSPCompilerDefinition;
import com.ibm.appscan.internal.discovery.weblogic.compilers.WeblogicJSPCompilerType;

import java.io.File;

/**
 * 
 * The weblogic strategy factory.
 *
 */
public class WeblogicStrategyFactory implements IStrategyFactory {

	@Override
	public Strategy createStrategy(File fileOrDirectory,
			IStrategyFactoryRegistry registry) {
		
		WeblogicJSPCompilerDefinition jspCompiler = null;
		
		WeblogicJSPCompilerType jspCompilerType = new WeblogicJSPCompilerType();
		
		String path = fileOrDirectory.getPath();
		
		// A non-null result means the path was accepted as a WebLogic install, because canHandle
		// finds registry.xml directly under it or under inventory.
		jspCompiler = jspCompilerType.autoCreate(path);
		
		if (jspCompiler != null) {
			return new WeblogicStrategy(fileOrDirectory, registry, jspCompiler);
		}
		
		return null;
	}

	@Override
	public boolean isBuildOutput() {
		return false;
	}

	@Override
	public void loadUniqueTarget(IScan scan) {
		// NO-OP
	}

}
