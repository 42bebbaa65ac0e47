package com.ibm.appscan.internal.discovery.weblogic.compilers;

import com.ibm.appscan.common.build.BuilderDefinition;
import com.ibm.appscan.common.build.BuilderType;
import com.ibm.appscan.discovery.weblogic.Messages;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * The type for a Weblogic compiler.
 * 
 *
 */
public class WeblogicJSPCompilerType extends
		BuilderType<WeblogicJSPCompilerDefinition> {

	/** Create a weblogic JSP compiler type. */
	public WeblogicJSPCompilerType() {
		super(Messages.getMessage("builder.type.weblogic"), //$NON-NLS-1$
				WeblogicJSPCompilerDefinition.class);
	}

	/**
	 * Determine if the value can be handled.
	 * 
	 * @param value the value for the canHandle check
	 * 
	 * @return a map of values for the builder creation 
	 */
	@Override
	protected Map<String, String> canHandle(String value) {
		// A directory qualifies when it holds registry.xml at the top level or under inventory.
		// The returned properties feed WeblogicJSPCompilerDefinition.init.
		ServerInfo server = ServerInfo.readServerInfo(new File(value));
		if (server != null) {
			Map<String, String> properties = new Hashtable<String, String>();
			properties.put("path", value); //$NON-NLS-1$
			// Read from a static field, so the value is 10 or 12 straight after detection.
			properties.put(BuilderDefinition.VERSION, server.getVersion());
			return properties;
		}
		return null;
	}

	/**
	 * Create the definition for this type of builder.
	 * 
	 * @return the weblogic compiler definition
	 */
	@Override
	public WeblogicJSPCompilerDefinition create() {
		return new WeblogicJSPCompilerDefinition();
	}

}
