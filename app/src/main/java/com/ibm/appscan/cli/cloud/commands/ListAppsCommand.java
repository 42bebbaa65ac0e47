/*
 * Defines the list_apps command, which takes no options and calls ListAppsHandler.listApps once a
 * parsed command line is available. createCommand builds a new instance around the given
 * arguments.
 */
package com.ibm.appscan.cli.cloud.commands;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.handlers.ListAppsHandler;
import com.ibm.appscan.cli.common.components.Command;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * Implements the AppScan list_apps command
 *
 */
public class ListAppsCommand extends Command {
	private ListAppsHandler m_handler = new ListAppsHandler();
	
	/**
	 * Default constructor
	 */
	public ListAppsCommand() {}
	
	/**
	 * Constructor
	 * @param args Command line arguments
	 */
	public ListAppsCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("command.analyze.namespace"));
		setName("list_apps"); //$NON-NLS-1$
		setDescription(Messages.getMessage("command.listapps.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}
	
	@Override
	public Command createCommand(String[] args) {
		return new ListAppsCommand(args);
	}
	
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if(cmd == null)
			return;
		
		// No try block wraps this call, unlike the commands that take ids, so any unchecked
		// exception from listApps reaches the caller.
		m_handler.listApps();
	}
	
	@Override
	protected Options buildOptions() {
		// An empty Options set means the command accepts no switches.
		return new Options();
	}
}
