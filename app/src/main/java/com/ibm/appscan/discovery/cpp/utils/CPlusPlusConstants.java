/*
 * Holds the string constants shared by the C/C++ discovery code: the strategy type and language
 * tags, and the file extensions that decide which files get a strategy.
 */
package com.ibm.appscan.discovery.cpp.utils;

public class CPlusPlusConstants {
	
	public static final String TYPE            			  	= "cplusplus";
	public static final String LANGUAGE_TYPE_CPP            = "cpp";
	public static final String REFERENCES	  		  		= "referenced_assemblies";
	/**
	 * The factory compares these extensions against the lowercased file name with endsWith, so
	 * they must stay lowercase to match names such as MAIN.CPP.
	 */
	public static final String CPP_EXT						= ".cpp";
    public static final String C_EXT						= ".c";
    public static final String HPP_EXT						= ".hpp";
    public static final String H_EXT						= ".h";
	public static final String ASSEMBLY_PROP  				= "assembly";
	public static final String OUTPUT_PROP 	  				= "output";
	public static final String REFERENCES_PROP 				= "references";
	public static final String TARGET_PROP 	  				= "target";
	public static final String SOURCES_PROP          		= "sources";
	public static final String CONFIG_PROP			   		= "configuration";
	public static final String VS_VERSION_PROP 				= "vs_version";

}
