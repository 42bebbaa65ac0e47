package com.hcl.appscan.cloud.service;

/**
 * This enum indicates the various Job Statuses.
 */
public enum JobStatus {

	/// The job is pending and ready to be executed
    /// </summary>
	Pending,

    /// <summary>
    /// The job initialization is under process.
    /// </summary>
	Starting,

    /// The job is running
    /// </summary>
	Running,

    /// The job is finished
    /// </summary>
	FinishedRunning,

    /// The job is finished, and there are errors
    /// </summary>
	FinishedRunningWithErrors,

    /// The job is pending to be reviewed by the support team
    /// </summary>
	PendingSupport,
	
    /// The job is ready
    /// </summary>
	Ready,

    /// The job is ready and incomplete
    /// </summary>
	ReadyIncomplete,

    /// The job is failed
    /// </summary>
	FailedToScan,

    /// The job execution has been manually stopped by user
    /// </summary>
	ManuallyStopped,

    /// The job status is undefined
    /// </summary>
	None,

    /// The job is initiating 
    /// </summary>
	Initiating,

    /// The processes receiving the job scan file are missing a configuration
    /// </summary>
	MissingConfiguration,

    /// The processes receiving the job scan file could be missing a configuration
    /// </summary>
	PossibleMissingConfiguration,

    /// The job is ready to be executed using the Interactive API
    /// </summary>
	InteractiveReady,

    /// The job is pending its PSS connection configuration
    /// </summary>
	PendingPSSConnection,
	
    /// The job status indicates that the analysis for PSS scans is starting.
    /// </summary>
	StartInteractive,

    /// The job is in queue to be executed 
    /// </summary>
	InQueue,
	
	
    /// The job status indicates that the last step or building merging results has started, mainly happen for PSS jobs which have results coming from multiple jobs.
    /// </summary>
	PendingResultsAnalysis,

    /// The job status indicates that the last step or building merging results has started, mainly happen for PSS jobs which have results coming from multiple jobs.
    /// </summary>
	RunningResultsAnalysis,
	
	/// The job status indicates that an external request is being sent targeted to the onPrem appscan container, when he received it the status will be paused. 
	/// </summary>
	Pausing,
	
	/// The job status indicates that an external request was sent targeted to the onPrem appscan container, he received it, and now he is in paused state.
    /// </summary>
	Paused
}
