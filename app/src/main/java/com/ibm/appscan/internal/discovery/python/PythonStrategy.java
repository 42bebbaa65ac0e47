/*
 * Describes a Python scan target. It reports Python as both its type and its language, names the
 * Python extension group, and is set up from a root path and the scan files the collector
 * gathered.
 */
package com.ibm.appscan.internal.discovery.python;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.python.IPythonConstants;

import java.io.File;
import java.util.Set;

public class PythonStrategy extends CustomFileCollectorStrategy implements IPythonConstants {

	public PythonStrategy() {
	}
	
	public PythonStrategy(String path, Set<IScanFile> scanfiles) {	
		init(new File(path), null, scanfiles);
	}
	
	@Override
	public String getType() {
		return PYTHON;
	}

	@Override
	public String getLanguageType() {
		return PYTHON;
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// buildInfo is ignored; every target gets only the Python category.
		return new String[]{CATEGORY_PYTHON};
	}

	@Override
	protected String getExtensionGroup() {
		return PYTHON_EXTGROUP;
	}

}
