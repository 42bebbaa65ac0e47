package com.ibm.appscan.common.model;

import java.util.Map;

/**
 * Build properties of a scan target.
 */
public interface IBuildInfo extends Iterable<Map.Entry<String, String>> {

	public void setProperty(String key, String value);

	public String getProperty(String key);

	public boolean containsKey(String key);
}
