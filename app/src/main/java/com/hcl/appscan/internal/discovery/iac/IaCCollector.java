/*
 * Decides which files under the crawl root become Infrastructure-As-Code scan targets, and passes
 * the accepted set to an IaCStrategy. acceptFile runs its checks in a fixed order. Message bundles
 * are rejected first, and secrets-related names are accepted only in the secrets modes. Terraform
 * JSON and Docker names are always accepted, and any other file falls back to the base class rule.
 */
package com.hcl.appscan.internal.discovery.iac;

import com.hcl.appscan.discovery.iac.IaCConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Collects Infrastructure-As-Code files, plus secrets-related files when secrets scanning is enabled.
 */
public class IaCCollector extends BaseCustomCollector implements IaCConstants {
	
	/**
	 * find() with the $ anchor matches names that start with messages and end in .yaml, .yml or
	 * .properties, in any case, e.g. Messages_fr_FR.yml.
	 */
	private Pattern message_file_pattern = Pattern.compile("(?i)messages.*\\.(yaml|yml|properties)$");//$NON-NLS-1$

	public IaCCollector(File crawlRoot, Set<StringPattern> includes,
			Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return IAC_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		return IAC_EXTGROUP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(
			ScanTargetStrategy parentStrategy) {
		return new IaCStrategy(getCrawlRoot(), getScanFiles());
	}
	
	@Override
	protected boolean acceptFile(File file) {
		if (message_file_pattern.matcher(file.getName()).find()) {
			return false; //ignore messages_xx_XX files
		} else if (FileUtil.getFileExtension(file).equalsIgnoreCase(PS1) ||
				   file.getName().equalsIgnoreCase(DEFAULT_JSON) ||
				   file.getName().equalsIgnoreCase(CONFIG_JSON) ||
				   file.getName().equalsIgnoreCase(CREDENTIALS_JSON) ||
				   isAppsettingsFile(file)) {
			// These names are tested before super.acceptFile, so a ps1 or config.json file is
			// dropped outside the secrets modes.
			return (SystemUtil.isSecretsScanningEnabled() || SystemUtil.isSecretsOnly()); 	// accept only if secrets scanning is enabled or
																							// we are running in Secrets Only mode
		} else if (file.getName().toLowerCase().endsWith(TF_JSON) || file.getName().equalsIgnoreCase(DOCKER_FILE) || file.getName().equalsIgnoreCase(DOCKER_COMPOSE)) {
			return true;
		} else {
			return super.acceptFile(file);
		}
	}
	
	private boolean isAppsettingsFile(File file) {
		return file.getName().toLowerCase().startsWith(APPSETTINGS_DOT) && file.getName().toLowerCase().endsWith(DOT_JSON);
	}
}
