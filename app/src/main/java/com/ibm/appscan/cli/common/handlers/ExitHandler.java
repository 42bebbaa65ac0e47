/*
 * Ends the JVM with status 0, first printing a goodbye line to the shared console unless silent is
 * true.
 */
package com.ibm.appscan.cli.common.handlers;

import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.common.model.IConsole;

public class ExitHandler {

	private IConsole m_console;

	public ExitHandler() {
		m_console = CommonCLICore.getIOConsole();
	}
	
	public void performExit(boolean silent) {
		if (!silent)
			m_console.println("Bye");
		System.exit(0);
	}
}
