/*
 * Describes a report request as a file format plus the JSON options sent with it.
 */
package com.ibm.appscan.cli.cloud.reports;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

public interface IReportConfig
{
	JSONObject options() throws JSONException;

	String getFormat() throws JSONException;
}
