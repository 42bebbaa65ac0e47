/*
 * Defines the queue_analysis command, which turns command-line options into handler settings and
 * then asks QueueAnalysisHandler to queue an analysis for a scan name, scan file and application
 * id. execute first applies the comment, personal-scan and email settings to the handler. It also
 * sets JVM system properties for the open-source-only and static-analysis-only modes, and only
 * then makes the final queueAnalysis call. Every option is optional, and getVisibleOptions leaves
 * -c out of the set it returns.
 */
package com.ibm.appscan.cli.cloud.commands;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.handlers.QueueAnalysisHandler;
import com.ibm.appscan.cli.common.components.Command;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;

/**
 * Implements the AppScan queue_analysis command
 *
 */
public class QueueAnalysisCommand extends Command {
	private QueueAnalysisHandler m_handler = new QueueAnalysisHandler();
	
	/**
	 * Default constructor
	 */
	public QueueAnalysisCommand() {}

	/**
	 * Constructor
	 * @param args Command line arguments
	 */
	public QueueAnalysisCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("command.analyze.namespace"));
		setName("queue_analysis"); //$NON-NLS-1$
		setDescription(Messages.getMessage("command.queueanalysis.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}
	
	@Override
	public Command createCommand(String[] args) {
		return new QueueAnalysisCommand(args);
	}
	
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if(cmd == null)
			return;

		// Each of these stays null unless its option is given, and in that case it reaches
		// queueAnalysis as null.
		String scanName = null;
		String scanFile = null;
		String appId = null;
		if (cmd.hasOption("n")) { //$NON-NLS-1$
			scanName = cmd.getOptionValue("n"); //$NON-NLS-1$
		}
		if (cmd.hasOption("f")) { //$NON-NLS-1$
			scanFile = cmd.getOptionValue("f"); //$NON-NLS-1$
		}
		if (cmd.hasOption("a")) { //$NON-NLS-1$
			appId = cmd.getOptionValue("a"); //$NON-NLS-1$
		}
		if (cmd.hasOption("c")) { //$NON-NLS-1$
			m_handler.setComment(cmd.getOptionValue("c")); //$NON-NLS-1$
		}
		if (cmd.hasOption("ps")) { //$NON-NLS-1$
			m_handler.setPersonalScan(true);
		}
		if (cmd.hasOption("e")) { //$NON-NLS-1$
			// -e turns email off only for the value false in any letter case. Any other value,
			// such as true, leaves the handler's email setting unchanged.
			if(cmd.getOptionValue("e").equalsIgnoreCase("false")) { //$NON-NLS-1$ //$NON-NLS-2$
				m_handler.setEmail(false);
			}
		}
		// -nen turns email off without taking a value. Because setEmail(true) is never called,
		// -nen still wins when given alongside -e true.
		if (cmd.hasOption("nen")) { //$NON-NLS-1$
			m_handler.setEmail(false);
		}
		//Enabling scan only opensource or static analysis
		if (cmd.hasOption("oso")) { //$NON-NLS-1$
			// The property is set with an empty value on the whole JVM, and nothing here clears it
			// afterwards.
			System.setProperty("OPENSOURCE_ONLY", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// -oso and -sao are checked independently, so giving both sets both properties.
		if (cmd.hasOption("sao")) { //$NON-NLS-1$
			System.setProperty("STATIC_ANALYSIS_ONLY", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		m_handler.queueAnalysis(scanName, scanFile, appId);
	}
	
	// Hide the scan comment option from the displayed help.
	@Override
	protected Options getVisibleOptions(Options options) {
		// Copies every option except -c into a new Options and leaves the passed set unchanged.
		// For example, options n, f, a, c, e yield n, f, a, e.
		Options visibleOptions = new Options();
		for (Option opt:options.getOptions()){
			if (!"c".equals(opt.getOpt())){
				visibleOptions.addOption(opt);
			}
		}
		return visibleOptions;
	}
	
	@Override
	protected Options buildOptions() {
		// OptionBuilder settings are static and consumed by create, so each group of calls must
		// end in create before the next group begins.
		Options options = new Options();

		//scan name option
		OptionBuilder.hasArg();
		OptionBuilder.withArgName(Messages.getMessage("option.scanName.argument")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("option.scanName.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("n")); //$NON-NLS-1$
		
		//scan file option
		options.addOption("f", true, Messages.getMessage("option.scanFile.description")); //$NON-NLS-1$ //$NON-NLS-2$
		
		//application id option
		OptionBuilder.hasArg();
		// The scan file option above is added directly through addOption and, like this one, is
		// not required.
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName(Messages.getMessage("option.appid.argument")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("option.appid.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("a")); //$NON-NLS-1$
		
		//scan comment option
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName(Messages.getMessage("option.scanComment.argument")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("option.scanComment.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("c")); //$NON-NLS-1$
		
		//email notification option
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName(Messages.getMessage("option.emailnotification.argument")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("option.emailnotification.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("e")); //$NON-NLS-1$

		// -nen, -ps, -oso and -sao have no hasArg call, so they are plain flags whose presence
		// alone is checked in execute.
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(Messages.getMessage("option.noemailnotification.description"));
		options.addOption(OptionBuilder.create("nen"));
		
		//personal scan option
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(Messages.getMessage("option.personalscan.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("ps"));//$NON-NLS-1$
		
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(Messages.getMessage("option.openSourceOnly.description"));
		options.addOption(OptionBuilder.create("oso"));
		
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(Messages.getMessage("option.staticAnalysisOnly.description"));
		options.addOption(OptionBuilder.create("sao"));
		
		return options;
	}
}
