package com.ibm.appscan.common.build;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Manages the builder definitions (read from .builder files or registered) and the available
 * builder types.
 */
public interface IBuildManager {

	/**
	 * Loads one .builder file; other files are ignored.
	 */
	void load(File file);

	/**
	 * Drops every definition and loads the .builder files of the config directory again.
	 */
	void reload();

	/**
	 * Initializes the definition with the properties and adds it under the name.
	 * 
	 * @return false if the definition could not be initialized
	 */
	boolean register(String name, BuilderDefinition builder, Map<String, String> properties);

	Collection<BuilderDefinition> getBuilders();

	boolean hasBuilder(String name);

	BuilderDefinition getBuilder(String name);

	Collection<BuilderType<? extends BuilderDefinition>> getBuilderTypes();

	boolean hasBuilderType(String id);

	BuilderType<? extends BuilderDefinition> getBuilderType(String id);
}
