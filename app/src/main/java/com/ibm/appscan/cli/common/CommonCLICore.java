/*
 * Holds shared instances for the CLI layer: the command manager and prompt are built on first
 * request and then reused, while the log manager, directory locator and console are passed through
 * from CommonCore.
 */
package com.ibm.appscan.cli.common;

import com.ibm.appscan.cli.common.components.CommandManager;
import com.ibm.appscan.cli.common.components.Prompt;
import com.ibm.appscan.cli.common.model.ICommandManager;
import com.ibm.appscan.cli.common.model.IPrompt;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.DirectoryLocator;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.model.IConsole;

public class CommonCLICore {
	
	/**
	 * Every DefaultShell receives this same manager, so all shells look up commands in one place.
	 */
	private static ICommandManager m_commandManager = null;
	private static IPrompt m_prompt = null;
	
	public synchronized static ICommandManager getCommandManager() {
		if( m_commandManager == null) {
			m_commandManager = new CommandManager();
		}
		
		return m_commandManager;
	}
	
	public synchronized static ILogManager getLogManager() {
		return CommonCore.getLogManager();
	}
	
	public synchronized static DirectoryLocator getDirectoryLocator() {
		return CommonCore.getDirectoryLocator();
	}
	
	public static IConsole getIOConsole() {
		return CommonCore.getIOConsole();
	}
	
	public static IPrompt getPrompt() {
		if (m_prompt == null) {
			m_prompt = new Prompt();
		}
		
		return m_prompt;
	}
}
