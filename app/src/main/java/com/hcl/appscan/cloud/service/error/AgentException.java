package com.hcl.appscan.cloud.service.error;

import com.hcl.appscan.cloud.service.data.SastEngineExitCode;

/**
 * This exception is for the SAST Agent and carries a {@link SastEngineExitCode}.
 */
public class AgentException extends Exception {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The {@link SastEngineExitCode} for this exception.
	 */
	private SastEngineExitCode m_code;

	/**
	 * Constructor that wraps a {@link Throwable}.
	 * @param t A {@link Throwable} to wrap.
	 * @param code The {@link SastEngineExitCode} to use for this {@link AgentException}
	 */
	public AgentException(Throwable t, SastEngineExitCode code) {
		// The wrapped throwable becomes the cause, and getMessage returns its toString text when
		// it is non-null.
		super(t);
		m_code = code;
	}
	
	/**
	 * The constructor when an exception needs only a simple string to describe the error.
	 * @param message The error message for the exception.
	 * @param code The {@link SastEngineExitCode} to use for this {@link AgentException}
	 */
	public AgentException(String message, SastEngineExitCode code) {
		// No cause is attached, so getCause returns null.
		super(message);
		m_code = code;
	}
	
	/**
	 * Return the {@link SastEngineExitCode} for this exception.
	 * @return The {@link SastEngineExitCode} for this exception.
	 */
	public SastEngineExitCode getExitCode() {
		// Neither constructor checks the code, so this returns exactly what was passed, even null.
		return m_code;
	}
	
}
