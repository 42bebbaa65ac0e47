package com.ibm.appscan.common.model;

/**
 * Build properties of a scan target as the user edits them over the discovered ones.
 */
public interface IBuildInfoManager extends IBuildInfo {

	public boolean isUserEdited(String key);

	/**
	 * @return true if the user set a key that was not discovered
	 */
	public boolean isUserDefined(String key);

	public String getDiscoveredProperty(String key);

	public void restoreDiscoveredProperty(String key);

	public void restoreDefaults();

	/**
	 * @param commit true to keep the edits, false to discard them
	 */
	public void commit(boolean commit);
}
