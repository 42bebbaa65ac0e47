package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;

import java.io.File;

/**
 * Locates files used for custom rules.
 */
public class RulesUtil {

	private static final String CUSTOM_RULES_SCHEMA = "customRules.schema.json"; //$NON-NLS-1$

	/**
	 * Returns the JSON schema (draft 2020-12) that a custom rules file is validated against. It is
	 * shipped in the config directory of the installation.
	 */
	public static File getCustomRulesSchemaFile() {
		return new File(CommonCore.getDirectoryLocator().getConfig(), CUSTOM_RULES_SCHEMA);
	}
}
