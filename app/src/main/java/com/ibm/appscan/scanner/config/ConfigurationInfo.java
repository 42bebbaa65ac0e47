package com.ibm.appscan.scanner.config;

import com.ibm.appscan.common.utils.PathUtil;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;

/**	This object represents the ConfigurationInfo tag in the scanner configuration.
 * 	
 */

public class ConfigurationInfo{
	
	/*the full path for the scanner output to be written into.*/
	private String m_scan_output_file_path;
	
	/**
	 * Constructor
	 * 
	 * @param scan_output_file_path The scan output directory or file.
	 */
	
	public ConfigurationInfo(String scan_output_file_path){
		// An existing directory gets the file "scan.ozscan" inside the resolved path.
		File f = new File(scan_output_file_path);
		if(new File(PathUtil.makeAbsolute(scan_output_file_path, SystemUtil.getDefaultScanHome())).isDirectory()){
			m_scan_output_file_path = new File(PathUtil.makeAbsolute(scan_output_file_path, SystemUtil.getDefaultScanHome()), "scan.ozscan").getPath();
		} else if (f.isAbsolute()) {
			// An absolute path that is not an existing directory is kept as given, without
			// resolving it against the scan home.
			m_scan_output_file_path = f.getPath();
		} else {
			m_scan_output_file_path = PathUtil.makeAbsolute(scan_output_file_path, SystemUtil.getDefaultScanHome());
		}
	}
	
	/**
	 * Gets the full path of the scan output.
	 * 
	 * @return The full path of the scan output.
	*/
	
	public String getScanOutputFilePath(){
		return m_scan_output_file_path;
	}
	
	/**
	 * Gets the scan output path.	
	 * 
	 * @return The path to which the scan results are output to.
	 */
	
	public String getScanOutputPath() {
		// Both slash kinds become the platform separator, so the parent is found whichever OS
		// wrote the path.
		File file = new File(m_scan_output_file_path.replace("\\", File.separator).replace("/", File.separator));
		if (file.getParentFile() != null)
			return file.getParentFile().getPath();
		// A bare file name has no parent, so the name itself is returned.
		return file.getPath();
	}
}
