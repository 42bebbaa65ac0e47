/*
 * Defines the get_result command, which passes a required -i job id and the optional -t type and
 * -d destination to GetResultHandler.getResult. configure places the command in the result
 * namespace and registers the options from buildOptions. execute reads the options from the parsed
 * command line and returns at once when none is available. An AppScanException from the handler is
 * logged and printed to the console rather than thrown.
 */
package com.ibm.appscan.cli.cloud.commands;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.handlers.GetResultHandler;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;

/**
 * Implements the AppScan get_result command.
 *
 */
public class GetResultCommand extends Command {
	private GetResultHandler m_handler = new GetResultHandler();
	
	/**
	 * Default constructor
	 */
	public GetResultCommand() {}

	/**
	 * Constructor
	 * @param args Command line arguments
	 */
	public GetResultCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("command.result.namespace"));
		setName("get_result"); //$NON-NLS-1$
		setDescription(Messages.getMessage("command.getresult.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}
	
	@Override
	public Command createCommand(String[] args) {
		return new GetResultCommand(args);
	}
	
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if(cmd == null)
			return;

		// type and destination stay null unless their options appear. For example, a run with only
		// -i passes (id, null, null) to the handler.
		String type = null;
		String destination = null;
		if(cmd.hasOption("t")) { //$NON-NLS-1$
			type = cmd.getOptionValue("t"); //$NON-NLS-1$
		}
		if(cmd.hasOption("d")) { //$NON-NLS-1$
			destination = cmd.getOptionValue("d"); //$NON-NLS-1$
		}
		
		try {
			// -i is read directly with no hasOption check; it is the only option that buildOptions
			// marks as required.
			m_handler.getResult(cmd.getOptionValue("i"), type, destination); //$NON-NLS-1$
		} catch(AppScanException e) {
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}
	}
	
	@Override
	protected Options buildOptions() {
		Options options = new Options();

		// OptionBuilder settings are static until create consumes them, so each option's calls
		// must stay together and end in create.
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.jobid.argument")); //$NON-NLS-1$
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(Messages.getMessage("command.getresult.jobId.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("i")); //$NON-NLS-1$
		
		// Neither -t nor -d has an isRequired call, so both may be left out.
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("command.getresult.type.name")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("command.getresult.type.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("t")); //$NON-NLS-1$
		
		OptionBuilder.hasArg(true);
		// This -d option uses the same argument-name and description keys as the destination
		// option of get_report.
		OptionBuilder.withArgName(Messages.getMessage("command.getresult.path.name")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("command.getresult.path.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("d")); //$NON-NLS-1$
		
		return options;
	}
}
