package com.ibm.appscan.common.eclipse.providers;

import com.ibm.appscan.common.eclipse.handlers.WorkspaceHandler;
import com.ibm.appscan.common.eclipse.readers.IReader;
import com.ibm.appscan.common.eclipse.readers.JavaProjectReader;
import com.ibm.appscan.common.eclipse.readers.WorkspaceReader;
import com.ibm.appscan.common.eclipse.writers.EclipsePropertyWriter;
import com.ibm.appscan.common.eclipse.writers.IWriter;

import java.util.List;
import java.util.Properties;

/**
 * The Eclipse-based provider.
 */
public class EclipseProvider {

	private IReader m_reader;
	private IWriter m_writer;
	
	/**
	 * The constructor.
	 * @param	items the command arguments based on which to determine what to read
	 */
	public EclipseProvider(String[] items){
		m_writer = new EclipsePropertyWriter();
		// With no arguments the whole workspace is listed. Otherwise only the first item is used.
		if(items == null || items.length == 0){
			m_reader = new WorkspaceReader();
		}
		else{
			// When the item names no Java project in the workspace, initReader gives null.
			m_reader = initReader(items[0]);
		}
	}
	
	/**
	 * Get the underlying reader for the properties file.
	 * @return	a reader
	 */
	public IReader getReader() {
		return m_reader;
	}
	
	/**
	 * Read data.
	 */
	public void read(){
		m_reader.read();
	}
	
	/**
	 * Write data to the properties file.
	 */
	public void write(){
		// Writes whatever the reader holds, so read must run first or the properties are empty.
		m_writer.write(getProperties());
	}
	
	/**
	 * Get all properties read from the properties file.
	 * @return	properties
	 */
	public Properties getProperties(){
		return m_reader.getProperties();
	}
	
	/** 
	 * Initialize the reader based on a provided command-line item.
	 * <p> If <code>item</code> matches the name of a Java project, return a
	 * Java project reader; otherwise, return <code>null</code>.
	 * @return	a reader
	 */
	private IReader initReader(String item){
		WorkspaceHandler handler = new WorkspaceHandler();
		List<String> javaProjects = handler.getJavaProjects();
		// Exact, case-sensitive match against the workspace's Java project names.
		if(javaProjects.contains(item)){ // the provided item is a project
			return new JavaProjectReader(item); // creates a reader for a particular project
		}
		
		return null;
	}
}
