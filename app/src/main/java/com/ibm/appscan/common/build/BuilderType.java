package com.ibm.appscan.common.build;

import java.util.Map;

/**
 * A kind of builder. Implementations are found with ServiceLoader (META-INF/services) and are
 * named in .builder files by their {@link #getID()}.
 * 
 * @param <T> the definition class this type creates
 */
public abstract class BuilderType<T extends BuilderDefinition> {

	private Class<T> m_definitionClass;

	/**
	 * @param label           the display name of the type (nothing in the core shows it)
	 * @param definitionClass the definition class; its name is the type's ID
	 */
	protected BuilderType(String label, Class<T> definitionClass) {
		m_definitionClass = definitionClass;
	}

	/**
	 * The ID of this type, as written in the type attribute of a .builder file: the fully
	 * qualified name of the definition class.
	 */
	public String getID() {
		return m_definitionClass.getName();
	}

	/**
	 * Creates and initializes a definition named by the value, when this type can handle it.
	 * 
	 * @param value for example the path of a server installation
	 * @return the definition, or null if the value cannot be handled or initialization fails
	 */
	public T autoCreate(String value) {
		Map<String, String> properties = canHandle(value);
		if (properties == null) {
			return null;
		}
		T definition = create();
		return definition.init(value, properties) ? definition : null;
	}

	/**
	 * @return the properties to initialize a definition for the value, or null if this type cannot
	 *         handle it
	 */
	protected abstract Map<String, String> canHandle(String value);

	/**
	 * Creates an uninitialized definition.
	 */
	public abstract T create();
}
