/*
 * Declares a named setting whose string value can be read and replaced, alongside a description,
 * display name and property map.
 */
package com.ibm.appscan.common.model;

import java.util.Map;

/**
 * A named setting value.
 */
public interface ISetting {

	public String getName();

	public String getDescription();

	public String getDisplayName();

	public String getValue();

	public void setValue(String value);

	public Map<String, String> getProperties();
}
