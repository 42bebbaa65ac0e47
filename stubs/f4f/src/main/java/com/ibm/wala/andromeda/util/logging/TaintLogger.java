package com.ibm.wala.andromeda.util.logging;

import org.apache.log4j.Logger;

/**
 * Stand-in for the framework-analysis host's logger: one instance handing out the host's log4j
 * logger, configured (or not) by the host.
 */
public class TaintLogger {

	private static final TaintLogger INSTANCE = new TaintLogger();

	private final Logger m_logger = Logger.getLogger("TaintLogger");

	public static TaintLogger i() {
		return INSTANCE;
	}

	public Logger getLogger() {
		return m_logger;
	}
}
