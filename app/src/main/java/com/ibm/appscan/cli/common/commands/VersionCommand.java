package com.ibm.appscan.cli.common.commands;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.common.handlers.VersionHandler;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * A command for displaying the version number.
 * Also defines options for version.
 *
 */
public class VersionCommand extends Command implements CLIConstants
{

	private VersionHandler m_handler;
	
	/**
	 * Default constructor
	 */
	public VersionCommand()
	{
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param args
	 *            The String array of command-line arguments.
	 */
	public VersionCommand(String[] args)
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
		setName("version");
		setDescription(Messages.getMessage("command.version.description"));
		setOptions(new Options(), false);
	}

	/**
	 * Creates the command object (same as command args to constructor)
	 * 
	 * @see com.ibm.appscan.cli.common.components.Command#createCommand(java.lang.String[])
	 */
	@Override
	public Command createCommand(String[] args)
	{
		return new VersionCommand(args);
	}

	/**
	 * This methods executes this command
	 * 
	 * @see com.ibm.appscan.cli.common.model.ICommand#execute()
	 */
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if(cmd == null)
			return;
		
		if(m_handler == null)
			m_handler = new VersionHandler();
	
		m_handler.printVersion();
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
