package com.ibm.appscan.common.eclipse.readers;

import java.util.Properties;

/**
 * The abstract reader.
 */
public abstract class AbstractReader implements IReader {

	private Properties m_props;
	
	public AbstractReader(){
		// Each reader owns one Properties object. getProperties returns this same object, so later
		// setProperty calls are visible through it.
		m_props = new Properties();
	}
	
	/**
	 * Set a property.
	 * @param	key the key which represents the property name
	 * @param	value the value which represents the property value
	 */
	protected void setProperty(String key, String value){
		m_props.setProperty(key, value);
	}
	
	@Override
	public Properties getProperties(){
		return m_props;
	}
	
	@Override
	public abstract void read();
}
