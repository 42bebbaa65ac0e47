package com.ibm.appscan.cli.common.commands;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.common.handlers.UpdateHandler;

import org.apache.commons.cli.Options;

public class CheckUpdateCommand extends Command implements CLIConstants
{
	/**
	 * Default constructor
	 */
	public CheckUpdateCommand()
	{
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param args
	 *            The String array of command-line arguments.
	 */
	public CheckUpdateCommand(String[] args)
	{
		super(args);
	}

	/**
	 * This method configures this command
	 * 
	 * @see com.ibm.appscan.cli.common.components.Command#configure()
	 */
	@Override
	public void configure()
	{
		setNamespace(Messages.getMessage("namespace.global"));
		setName("checkUpdate");
		setDescription(Messages.getMessage("command.check.update.description"));
		setOptions(buildOptions(), false);		
	}

	/**
	 * Creates the command object (same as command args to constructor)
	 * 
	 * @see com.ibm.appscan.cli.common.components.Command#createCommand(java.lang.String[])
	 */
	@Override
	public Command createCommand(String[] args)
	{
		return new CheckUpdateCommand(args);
	}

	/**
	 * This methods execute this command.
	 * 
	 * @see com.ibm.appscan.cli.common.model.ICommand#execute()
	 */
	@Override
	public void execute()
	{
		UpdateHandler uh = new UpdateHandler();
		// Determine if there is an update available (will print an appropriate message)
		if(uh.isUpdateAvailable())
			System.exit(0); // update available
		else 
			System.exit(1); // update not available or unable to check for updates
	}

	/**
	 * build options
	 * 
	 * @see com.ibm.appscan.cli.common.components.Command#buildOptions()
	 */
	@Override
	protected Options buildOptions()
	{
		return null;
	}
	
}
