package com.ibm.appscan.internal.common.build;

import com.ibm.appscan.common.build.BuilderDefinition;
import com.ibm.appscan.common.build.BuilderType;
import com.ibm.appscan.common.build.IBuildManager;
import com.ibm.appscan.common.xml.XMLFileReader;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;

/**
 * XMLFileReader for BuilderDefinition. 
 * 
 * @see BuilderDefinition
 * @see BuildManager
 */
public class BuilderReader extends XMLFileReader {

	private static final String E_BUILDER = "Builder";
	private static final String E_PROPERTY = "Property";
	private static final String A_TYPE = "type";
	private static final String A_NAME = "name";
	private static final String A_VALUE = "value";
	
	private String m_name;
	private IBuildManager m_buildManager;
	private BuilderDefinition m_tempBuilder = null;
	private BuilderDefinition m_builder = null;
	/**
	 * Collected from every Property element read while processing continues. The last value for a
	 * duplicate name wins.
	 */
	private Map <String, String> m_properties = new Hashtable<String, String>();

	/**
	 * Creates BuilderReader
	 * 
	 * @param file File - file to read
	 * @param buildManager IBuildManager instance
	 */
	public BuilderReader(File file, IBuildManager buildManager) {
		super(file);
		m_buildManager = buildManager;
	}

	/**
	 * The return value tells the parser whether to descend into the Builder element's children.
	 */
	private boolean processBuilder(StartElement se) {
		m_name = getAttribute(se, A_NAME);
		String type = getAttribute(se, A_TYPE);

		if(type != null) {
			BuilderType<? extends BuilderDefinition> builderType = m_buildManager.getBuilderType(type);
			if(builderType != null) {
				// A new definition is created per resolved Builder element. It stays pending until
				// init succeeds at the end tag.
				m_tempBuilder = builderType.create();			
				return true; //process sub-elements
			}
		}
		return false;  //if type is unregistered, ignore sub-elements
	}
	
	private void processProperty(StartElement se) {
		String name = getAttribute(se, A_NAME);
		String value = getAttribute(se, A_VALUE);
		
		// Properties lacking a name or a value are dropped.
		if (name != null && value != null) {
			m_properties.put(name, value);
		}
	}

	@Override
	protected boolean process(StartElement se) {
		String name = se.getName().getLocalPart();
		if(E_BUILDER.equals(name)) {	
			return processBuilder(se);
		}
		if (E_PROPERTY.equals(name)) {
			processProperty(se);
		}
		return true; //process sub-elements	
	}
	
	@Override
	protected boolean process(EndElement ee) {
		// A Builder with an unresolved type never sets m_tempBuilder. So only a resolved one ends
		// reading, and only the first is kept.
		if(E_BUILDER.equals(ee.getName().getLocalPart()) && m_tempBuilder != null)
		{
			// If init fails, m_builder stays null, and BuildManager logs err.builder.
			if(m_tempBuilder.init(m_name, m_properties)) {
				//don't want to add a partially initialized BuilderDefinition object to the cache
				m_builder = m_tempBuilder;
			}
			return false; //done
		}
		return true; //keep processing
	}
	
	/**
	 * Returns a BuilderDefinition instance if the last call to <code>read()</code> found one
	 * This BuilderDefinition is guaranteed to have been successfully initialized
	 * 
	 * @return BuilderDefinition
	 * 
	 * @see BuilderReader.read()
	 */
	public BuilderDefinition getBuilder() {
		return m_builder;
	}
}
