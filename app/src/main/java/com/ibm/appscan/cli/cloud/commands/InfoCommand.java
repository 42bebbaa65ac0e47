/*
 * Defines the info command, which sends a job id and a JSON output choice to InfoHandler.info.
 * configure registers the command in the analyze namespace with a required -i option and a
 * value-less -json flag. execute reads both from the parsed command line. An AppScanException from
 * the handler is logged and echoed to the console, not rethrown.
 */
package com.ibm.appscan.cli.cloud.commands;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.handlers.InfoHandler;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;

/**
 * Implements the AppScan info command
 *
 */
public class InfoCommand extends Command {
	private InfoHandler m_handler = new InfoHandler();
	
	/**
	 * Default constructor
	 */
	public InfoCommand() {}
	
	/**
	 * Constructor
	 * @param args Command line arguments
	 */
	public InfoCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("command.analyze.namespace"));
		setName("info"); //$NON-NLS-1$
		setDescription(Messages.getMessage("command.info.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}
	
	@Override
	public Command createCommand(String[] args) {
		return new InfoCommand(args);
	}
	
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		// With no parsed command line the method returns without calling the handler or printing
		// anything.
		if(cmd == null)
			return;
		
		String jobId = null;
		if(cmd.hasOption("i")) { //$NON-NLS-1$
			jobId = cmd.getOptionValue("i"); //$NON-NLS-1$
		}
		
		try {
			// The -json flag becomes a boolean by presence alone: when it is given, info receives
			// true, and when it is absent, info receives false.
			m_handler.info(jobId, cmd.hasOption("json")); //$NON-NLS-1$
		} catch(AppScanException e) {
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}
	}
	
	@Override
	protected Options buildOptions() {
		Options options = new Options();

		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.jobid.argument")); //$NON-NLS-1$
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(Messages.getMessage("option.jobid.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("i")); //$NON-NLS-1$
		
		// No hasArg call comes before this create, so -json takes no value.
		OptionBuilder.withDescription(Messages.getMessage("option.json.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("json")); //$NON-NLS-1$
		
		return options;
	}
}
