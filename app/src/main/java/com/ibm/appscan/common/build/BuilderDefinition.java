package com.ibm.appscan.common.build;

import java.util.Map;

/**
 * A named, configured builder (for example a JSP compiler of an application server), created by
 * its {@link BuilderType} and initialized from a property map.
 */
public abstract class BuilderDefinition {

	/** Property key of the builder's version. */
	public static final String VERSION = "version"; //$NON-NLS-1$

	private String m_name;

	/**
	 * Names the definition and initializes it from the properties.
	 * 
	 * @return true if the definition is usable
	 */
	public boolean init(String name, Map<String, String> properties) {
		m_name = name;
		return init(properties);
	}

	/**
	 * Initializes the definition from the properties.
	 * 
	 * @return true if the definition is usable
	 */
	protected abstract boolean init(Map<String, String> properties);

	public String getName() {
		return m_name;
	}

	/**
	 * Creates the builder this definition describes.
	 */
	public abstract Object newBuilder();
}
