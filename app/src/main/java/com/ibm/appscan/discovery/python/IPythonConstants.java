/*
 * Holds the string constants that the Python collector, its factory and its strategy share as type
 * names, category id and extension-group key.
 */
package com.ibm.appscan.discovery.python;

public interface IPythonConstants
{
	public static final String PYTHON_EXTENSION = "py";
	public static final String PYTHON_TOOLBOX_EXTENSION = "pyt";
	public static final String PYTHON_WINDOWED_MODE_EXTENSION = "pyw";
	
	/**
	 * Category identifier.
	 */
	public static final String CATEGORY_PYTHON = "category.python";
	
	public static final String PYTHON_COLLECTOR = "PythonCollector";
	
	public static final String PYTHON = "Python";
	
	/**
	 * Both the collector and the strategy return this key, so they name the same extension group.
	 */
	public static final String PYTHON_EXTGROUP = "python";	
}
