package com.ibm.appscan.common.eclipse.readers;

import java.util.Properties;

/**
 * The interface that represents a reader.
 */
public interface IReader {
	
	/**
	 * Read data to properties.
	 */
	void read();
	
	/**
	 * Get all properties.
	 * @return	the properties
	 */
	Properties getProperties();
}
