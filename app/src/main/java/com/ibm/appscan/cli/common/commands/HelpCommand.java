package com.ibm.appscan.cli.common.commands;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.common.handlers.HelpHandler;
import com.ibm.appscan.common.utils.SystemUtil;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * A command for displaying help.
 * Also defines options for help.
 *
 */
public class HelpCommand extends Command implements CLIConstants
{

	private HelpHandler m_handler;
	
	/**
	 * Default constructor
	 */
	public HelpCommand()
	{
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param args
	 *            The String array of command-line arguments.
	 */
	public HelpCommand(String[] args)
	{
		super(args);
	}

	/**
	 * This method configures this command
	 * 
	 * @see com.ibm.appscan.cli.common.components.Command#configure()
	 */
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("namespace.global"));
		setName("help");
		setDescription(Messages.getMessage("command.help.description"));
		hasOptionalArg(true);
		setOptionalArgName("command");	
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
		return new HelpCommand(args);
	}

	/**
	 * This methods executes this command.
	 * Prints out help for the global command or the commands specified as arguments.
	 * 
	 * @see com.ibm.appscan.cli.common.model.ICommand#execute()
	 */
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if(cmd == null)
			return;
		
		if(m_handler == null)
			m_handler = new HelpHandler();
		
		String[] commands = cmd.getArgs();
		if(commands.length > 0)
			for(int i=0; i < commands.length; i++)
				m_handler.printHelp(commands[i]);
		else
			m_handler.printHelp();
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

	/**
	 * Returns true if the command is an alias for help
	 * @param command the command to check for help
	 * @return true if the given command is an alias for help
	 */
	public static boolean isHelpAlias(String command)
	{
		if(command != null){
			command = command.trim().toLowerCase();
			
			if(SystemUtil.isWindows())
				return ("/?".equals(command) || "/h".equals(command));
			
			return ("-h".equals(command) || "-help".equals(command) || "--help".equals(command));
		}
		return false;
	}
	
}
