/*
 * Contract for an interactive prompt with updatable values and defaults.
 */
package com.ibm.appscan.cli.common.model;

public interface IPrompt {
	
	public void prompt();
	public void reset();
	public void update(String key, String value);
	public void updateDefaults(String path, String template);
}
