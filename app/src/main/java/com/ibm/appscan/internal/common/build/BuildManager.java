/*
 * Keeps two registries: builder types found through ServiceLoader and keyed by their ID, and
 * builder definitions read from .builder files in the builders folder of the config directory and
 * keyed by name. Types are loaded before the reload because each BuilderReader resolves its file's
 * type through getBuilderType on this manager.
 */
package com.ibm.appscan.internal.common.build;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.build.BuilderDefinition;
import com.ibm.appscan.common.build.BuilderType;
import com.ibm.appscan.common.build.IBuildManager;
import com.ibm.appscan.common.logging.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.ServiceLoader;

import javax.xml.stream.XMLStreamException;

/**
 * Implements IBuildManager.  Manages .builder files.  Provides access to defined BuilderDefinition objects
 * and to available BuilderTypes
 */
public class BuildManager implements IBuildManager {

	private Map<String, BuilderType<? extends BuilderDefinition>> m_builderTypes = new Hashtable<String, BuilderType<? extends BuilderDefinition>>();
	/**
	 * Locked by reload, load and getBuilder; Hashtable locks each of its own calls on this same
	 * monitor, so single calls wait while a reload runs.
	 */
	private Map<String, BuilderDefinition> m_builders = new Hashtable<String, BuilderDefinition>();

	/**
	 * Creates BuildManager
	 */
	public BuildManager() {
		for(BuilderType<?> type : ServiceLoader.load(BuilderType.class)) {
			m_builderTypes.put(type.getID(), type);
		}
		reload();
	}

	@Override
	public void load(File file) {
		if(file == null || file.isDirectory()) {
			// do nothing
			return;
		}
		String filename = file.getName();
		// The suffix check ignores case, so app.BUILDER is read as well.
		if(!filename.toLowerCase().endsWith(".builder")) {
			// do nothing
			return;
		}
		synchronized (m_builders) {
			BuilderReader reader = new BuilderReader(file, this);
			try {
				reader.read();
				BuilderDefinition builder = reader.getBuilder();
				if(builder != null)	{
					// A later file with the same builder name replaces the earlier definition, and
					// the return skips the warning below.
					m_builders.put(builder.getName(), builder);
					return;
				}
			} catch (FileNotFoundException e) {
				CommonCore.getLogManager().log(new Message(e));
			} catch (XMLStreamException e) {
				CommonCore.getLogManager().log(new Message(e));
			}
			// Reached when reading failed or the reader produced no definition, such as for an
			// unknown type or a failed init.
			CommonCore.getLogManager().log(new Message(Message.WARNING, Messages.getMessage("err.builder", filename)));
		}		
	}

	@Override
	public void reload() {
		synchronized (m_builders) {
			m_builders.clear();
			// If the builders folder is missing, listFiles returns null and the registry stays
			// empty after the clear.
			File config = new File(CommonCore.getDirectoryLocator().getConfig(), "builders");
			File[] files = config.listFiles();
			if(files!=null) {
				for(File file : files) {
					load(file);
				}
			}	
		}
	}

	@Override
	public boolean register(String name, BuilderDefinition builder, Map<String, String> properties) {
		// Only a definition whose init accepts the name and properties is stored, and it replaces
		// any definition with that name.
		if(builder.init(name, properties)) {
			m_builders.put(name, builder);
			return true;
		}
		return false;
	}

	@Override
	public Collection<BuilderDefinition> getBuilders() {
		return Collections.unmodifiableCollection(m_builders.values());
	}

	@Override
	public boolean hasBuilder(String name) {
		return m_builders.containsKey(name);
	}

	@Override
	public BuilderDefinition getBuilder(String name) {
		synchronized (m_builders) {
			if(!m_builders.containsKey(name)) {
				// Unknown name: let the first builder type that can auto-create a definition for it do so
				for(BuilderType<? extends BuilderDefinition> type : m_builderTypes.values()) {
					BuilderDefinition def = type.autoCreate(name);
					if(def != null) {
						// An auto-created definition is not stored, so hasBuilder stays false and
						// each call asks the types again; which type wins depends on Hashtable
						// order.
						return def;
					}
				}
			}
			return m_builders.get(name);
		}
	}

	@Override
	public Collection<BuilderType<? extends BuilderDefinition>> getBuilderTypes() {
		return Collections.unmodifiableCollection(m_builderTypes.values());
	}

	@Override
	public boolean hasBuilderType(String id) {
		return m_builderTypes.containsKey(id);
	}

	@Override
	public BuilderType<? extends BuilderDefinition> getBuilderType(String id) {
		return m_builderTypes.get(id);
	}

}
