package com.ibm.appscan.discovery;

import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.IScanTarget;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * What discovery knows of the scan it fills: the scan and the paths the user asked for.
 */
public class DiscoveryCore {

	private static IScan s_scan;
	private static Set<File> s_topLevelTargets = new HashSet<File>();

	/**
	 * Remembers a path given to discovery as a top-level target of the scan.
	 */
	public static synchronized void addTopLevelTarget(IScan scan, File path) {
		s_scan = scan;
		s_topLevelTargets.add(path.getAbsoluteFile());
	}

	/**
	 * @return true if the path is one the user asked for, rather than one found inside it
	 */
	public static synchronized boolean isTopLevelTarget(File path) {
		return s_topLevelTargets.contains(path.getAbsoluteFile());
	}

	/**
	 * @return the scan's target of third-party libraries, or null if it has none
	 */
	public static synchronized IScanTarget getThirdPartyLibTarget() {
		if (s_scan != null) {
			for (IScanTarget target : s_scan.getScanTargets()) {
				if ("ThirdPartyLib".equals(target.getName())) //$NON-NLS-1$
					return target;
			}
		}
		return null;
	}
}
