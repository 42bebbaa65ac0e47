/*
 * Shared string constants naming the ESQL category, collector, language and extension group.
 */
package com.hcl.appscan.discovery.esql;

public interface IESQLConstants {

	String CATEGORY_ESQL = "category.esql";
	
	String ESQL_COLLECTOR = "ESQLCollector";
	
    String ESQL = "ESQL";
    
	String ESQL_EXTGROUP = "esql";

}
