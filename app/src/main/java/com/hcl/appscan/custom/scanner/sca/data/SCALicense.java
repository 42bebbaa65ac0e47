package com.hcl.appscan.custom.scanner.sca.data;

import com.hcl.appscan.common.thirdpartylib.license.ILicense;
import com.hcl.appscan.common.thirdpartylib.license.License;
import com.hcl.appscan.custom.scanner.sca.SCAConstants;

import org.apache.commons.json.JSONObject;

/**
 * A license of a library, as the SCA service describes it in "licenseInfos".
 */
public class SCALicense {

	/** The library name. */
	private String m_library;

	/** The library version. */
	private String m_version;

	/** The hash of the library file. */
	private String m_hash;

	/** The license entry from the service. */
	private JSONObject m_info;

	/**
	 * Instantiates a new SCA license.
	 *
	 * @param library the library name
	 * @param version the library version
	 * @param hash the hash of the library file
	 * @param info the license entry
	 */
	public SCALicense(String library, String version, String hash, JSONObject info) {
		m_library = library;
		m_version = version;
		m_hash = hash;
		m_info = info;
	}

	/**
	 * Converts to the license written to the licenses file. Absent values become empty strings,
	 * the royalty and copyleft codes ("yes", "no", "conditional" / "no", "full", "partial") their
	 * descriptive texts.
	 *
	 * @return the license
	 */
	public ILicense toLicense() {
		String royalty = get(SCAConstants.LICENSE_ROYALTY);
		if ("yes".equalsIgnoreCase(royalty)) {
			royalty = SCAConstants.ROYALTY_FREE_YES_TEXT;
		} else if ("no".equalsIgnoreCase(royalty)) {
			royalty = SCAConstants.ROYALTY_FREE_NO_TEXT;
		} else if ("conditional".equalsIgnoreCase(royalty)) {
			royalty = SCAConstants.ROYALTY_FREE_CONDITIONAL_TEXT;
		}
		String copyleft = get(SCAConstants.LICENSE_COPYLEFT);
		if ("no".equalsIgnoreCase(copyleft)) {
			copyleft = SCAConstants.COPYLEFT_NO_TEXT;
		} else if ("full".equalsIgnoreCase(copyleft)) {
			copyleft = SCAConstants.COPYLEFT_FULL_TEXT;
		} else if ("partial".equalsIgnoreCase(copyleft)) {
			copyleft = SCAConstants.COPYLEFT_PARTIAL_TEXT;
		}
		// The service gives no copyright or patent risk scores.
		return new License(m_library, m_hash, get(SCAConstants.LICENSE_NAME), get(SCAConstants.LICENSE_AGREEMENT),
				get(SCAConstants.LICENSE_DISTRIBUTION), SCAConstants.EMPTY_STRING, SCAConstants.EMPTY_STRING,
				get(SCAConstants.LICENSE_RISK), get(SCAConstants.LICENSE_LINKING), copyleft, royalty,
				get(SCAConstants.LICENSE_URL), m_version, m_hash);
	}

	private String get(String key) {
		return m_info.optString(key, SCAConstants.EMPTY_STRING);
	}
}
