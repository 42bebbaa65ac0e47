package com.ibm.appscan.internal.discovery.cpp;

import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.IStrategyFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.discovery.cpp.utils.CPlusPlusConstants;

import java.io.File;

public class CPlusPlusStrategyFactory implements IStrategyFactory {

	/**
	 * Given a File and a strategy registry, tells whether this factory handles that file.
	 *
	 * @param file the file or directory to be inspected
	 * @param strategyFactoryRegistry a registry with all the strategies registered
	 * @return a CPlusPlusStrategy instance for C/C++ source and header files when running in the common engine. Returns null otherwise.
	 */
    public Strategy createStrategy(File file, IStrategyFactoryRegistry strategyFactoryRegistry) {

        // Strategies are only created in the common engine and only for regular files; directories
        // and missing paths return null.
        if(SystemUtil.isCommonEngine() && file.isFile()){
        	// Lower-cased so suffixes match in any case, e.g. "Main.CPP" becomes "main.cpp" and
        	// matches.
        	String fileName = file.getName().toLowerCase();
        	// Only .cpp, .c, .hpp and .h files qualify; any other name returns null.
        	if(!fileName.endsWith(CPlusPlusConstants.CPP_EXT) && !fileName.endsWith(CPlusPlusConstants.C_EXT) && !fileName.endsWith(CPlusPlusConstants.HPP_EXT) && !fileName.endsWith(CPlusPlusConstants.H_EXT)){
        		return null;
        	}
            return new CPlusPlusStrategy(file);
        } 
        
        return null;
    }

    /**
     * Always return true.
     * @return true
     */
    public boolean isBuildOutput(){ return true; }
    
    /**
	 * Do nothing.
	 */
    public void loadUniqueTarget(IScan scan) {
		// Do nothing
    }
}
