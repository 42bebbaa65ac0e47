package com.ibm.appscan.discovery.plsql;

/**
 * PLSQL-specific constants
 */
public interface IPLSQLConstants  {
	/**
	 * The category associated with the collector
	 */
	String CATEGORY_PLSQL = "category.plsql";
	
	/**
	 * The ID for the collector
	 */
	String PLSQL_COLLECTOR = "PLSQLCollector";
	
	/**
	 * the language type associated with PLSQL
	 */
	String PLSQL = "plsql";
	
	/**
	 * the file extension for signature files
	 */
	String SF = "sf";
	
	/**
	 * the meta-info folder for package files that are supposed to be ignored
	 */
	String META_INF = "META-INF";
	
	/**
	 * Extension group returned by PLSQLStrategy; it holds the same string as PLSQL but is a
	 * separate constant.
	 */
	String PLSQL_EXTGROUP = "plsql";
}
