package com.hcl.appscan.cloud.service.data;

/**
 * Sast specific scan exit codes, indicating what part of SAST scanning leads to failure.
 *
 */
public enum SastEngineExitCode {
	/// Unknown error
	/// </summary>
	NONE,

	/// Sucessfully execution
    /// </summary>
	SUCCESS,

    /// Failed with error message included
    /// </summary>
	INTERNAL_ERROR,

    /// Failed to unpack zip file
    /// </summary>
	UNPACK_ERROR,

    /// Failed to run SAST engine
    /// </summary>
	RUN_ERROR,

	/// Not used
    /// </summary>
	RESULTS_ERROR,

    /// Failed to generate report-xml
    /// </summary>
	REPORT_XML_ERROR,

    /// Failed to generate report-pdf
    /// </summary>
	REPORT_PDF_ERROR,

    /// Failed to upload report
    /// </summary>
	REPORT_UPLOAD_ERROR,

    /// Failed to upload metrics
    /// </summary>
	METRICS_UPLOAD_ERROR,

    /// Failed on Linux before execution started
    /// </summary>
	LINUX_ERROR,

    /// Failed to prepare application for scan
    /// </summary>
	PREPARE_ERROR,

    /// Scan manually stopped
    /// </summary>
	MANUALLY_STOPPED,

    /// Tenant account does not have SAST entitlement
    /// </summary>
	@Deprecated NO_STATIC_ANALYSIS_ENTITLEMENT,

    /// Tenant account does not have OpenSource entitlement
    /// </summary>
	@Deprecated NO_OPENSOURCE_ENTITLEMENT;

	/**
	 * The value is the constant name, so renaming a constant changes the text sent to the server.
	 */
	public String value() {
		return name();
	}

	/**
	 * This is the inverse of value(). An unknown name makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static SastEngineExitCode fromValue(String v) {
		return valueOf(v);
	}
}
