/*
 * Defines the get_logs command, which passes a required -i scan id and an optional -d path from
 * the parsed command line to GetLogsHandler.getLogs. configure names the command under the logs
 * namespace and registers the options from buildOptions. execute returns quietly when no command
 * line is available. An AppScanException from the handler is logged and shown on the console
 * instead of being thrown.
 */
package com.ibm.appscan.cli.cloud.commands;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.handlers.GetLogsHandler;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;

/**
 * Implements the AppScan get_logs command.
 *
 */
public class GetLogsCommand extends Command {
	private GetLogsHandler m_handler = new GetLogsHandler();
	
	/**
	 * Default constructor
	 */
	public GetLogsCommand() {}
	
	/**
	 * Constructor
	 * @param args Command line arguments
	 */
	public GetLogsCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("command.logs.namespace"));
		setName("get_logs"); //$NON-NLS-1$
		setDescription(Messages.getMessage("command.getlogs.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}
	
	@Override
	public Command createCommand(String[] args) {
		return new GetLogsCommand(args);
	}
	
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if(cmd == null)
			return;

		try {
			// getOptionValue returns null for an option that was not given, so leaving out -d
			// passes null as the destination.
			m_handler.getLogs(cmd.getOptionValue("i"), cmd.getOptionValue("d")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch(AppScanException e) {
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}
	}
	
	@Override
	protected Options buildOptions() {
		Options options = new Options();

		// OptionBuilder settings are static and are reset by create, so each option's calls must
		// end in create before the next option begins.
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.scanid.argument")); //$NON-NLS-1$
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(Messages.getMessage("option.scanid.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("i")); //$NON-NLS-1$
		
		// No isRequired call comes before -d, so unlike -i this option may be left out.
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("command.getlogs.path.name")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("command.getlogs.path.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("d")); //$NON-NLS-1$
		
		return options;
	}
}
