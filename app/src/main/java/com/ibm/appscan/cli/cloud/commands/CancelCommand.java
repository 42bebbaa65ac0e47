/*
 * Defines the cancel command, which passes a job id from the command line to a CancelHandler.
 * configure registers the name, namespace, description and the single required -i option from
 * buildOptions. execute reads -i from the parsed command line and hands it to the handler. An
 * AppScanException from the handler is written to the log and to the console instead of being
 * thrown further.
 */
package com.ibm.appscan.cli.cloud.commands;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.handlers.CancelHandler;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;

/**
 * Implements the AppScan cancel command.
 *
 */
public class CancelCommand extends Command {
	private CancelHandler m_handler = new CancelHandler();
	
	/**
	 * Default constructor
	 */
	public CancelCommand() {}
	
	/**
	 * Constructor
	 * @param args Command line arguments
	 */
	public CancelCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("command.analyze.namespace"));
		setName("cancel"); //$NON-NLS-1$
		setDescription(Messages.getMessage("command.cancel.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}
	
	@Override
	public Command createCommand(String[] args) {
		return new CancelCommand(args);
	}
	
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		// With no parsed command line, execution ends here: the handler is not called and nothing
		// is printed.
		if(cmd == null)
			return;
		
		String scanId = null;
		if(cmd.hasOption("i")) { //$NON-NLS-1$
			scanId = cmd.getOptionValue("i"); //$NON-NLS-1$
		}
		
		try {
			m_handler.cancel(scanId);
		} catch(AppScanException e) {
			// A separate Message is built for the log manager and for the console, so the failure
			// reaches both.
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}
	}
	
	@Override
	protected Options buildOptions() {
		Options options = new Options();

		// OptionBuilder keeps its settings in static state until create consumes them, so these
		// calls must stay grouped and end in create.
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.jobid.argument")); //$NON-NLS-1$
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(Messages.getMessage("option.jobid.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("i")); //$NON-NLS-1$
		
		return options;
	}
}
