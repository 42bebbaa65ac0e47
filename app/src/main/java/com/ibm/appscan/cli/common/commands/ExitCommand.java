/*
 * Defines the shell's exit command, reachable as exit or its alias quit. The base constructor
 * calls configure, which registers the options from buildOptions; execute then parses the stored
 * arguments and hands the silent flag to an ExitHandler.
 */
package com.ibm.appscan.cli.common.commands;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.common.handlers.ExitHandler;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * A command for exit.
 * Also defines options for exit.
 */
public class ExitCommand extends Command implements CLIConstants
{

	/**
	 * Created on the first execute and reused if the same instance runs again.
	 */
	private ExitHandler m_handler;
	
	public ExitCommand() {
		super();
	}
	
	public ExitCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure()
	{
		setNamespace(Messages.getMessage("namespace.global"));
		setName("exit");
		setAlias("quit");
		setDescription(Messages.getMessage("command.exit.description"));
		setOptions(buildOptions(), false);
	}
	
	@Override
	protected Options buildOptions()
	{
		Options options = new Options();
		// Registered through setOptions(..., false), so no debug option is added, though the base
		// class still appends acceptssl.
		options.addOption("exit", "quit", false, Messages.getMessage("command.exit.description"));
		options.addOption("s", false, Messages.getMessage("option.silent.description"));
		return options;
	}

	/**
	 * This methods executes this command
	 * 
	 * @see com.ibm.appscan.cli.common.model.ICommand#execute()
	 */
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		// Null means parsing or argument-count validation failed, and getCommandLine has already
		// logged and printed the error.
		if(cmd == null)
			return;
		if (cmd.hasOption("h")) {
			printHelp();
		} else  {
			if(m_handler == null)
				m_handler = new ExitHandler();
			// Passes true only when -s was given, as in "exit -s".
			m_handler.performExit(cmd.hasOption("s"));
		}
	}

	/**
	 * Creates the command object (same as command args to constructor)
	 * 
	 * @see com.ibm.appscan.cli.common.components.Command#createCommand(java.lang.String[])
	 */
	@Override
	public Command createCommand(String[] args)
	{
		return new ExitCommand(args);
	}

}
