/*
 * Defines the get_report command, which gathers report settings from the command line and hands
 * them to GetReportHandler.getResult in one call. buildOptions declares three required options
 * (-t, -i, -s), the optional -f, -d, -rt, -title and -locale, and the value-less flag
 * -applyPolicies. execute maps each of these onto a handler argument. The exception is the policy
 * flag, which is set on the handler before the call. Both AppScanException and JSONException are
 * caught, logged and printed.
 */
package com.ibm.appscan.cli.cloud.commands;

import com.ibm.appscan.cli.cloud.Messages;
import com.ibm.appscan.cli.cloud.handlers.GetReportHandler;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.json.JSONException;

/**
 * Implements the AppScan get_report command.
 *
 */
public class GetReportCommand extends Command {
	/**
	 * This handler is created for each command instance, and execute configures it with
	 * setApplyPolicies before calling getResult.
	 */
	private GetReportHandler m_handler = new GetReportHandler();
	
	/**
	 * Default constructor
	 */
	public GetReportCommand() {}

	/**
	 * Constructor
	 * @param args Command line arguments
	 */
	public GetReportCommand(String[] args) {
		super(args);
	}

	@Override
	public void configure() {
		setNamespace(Messages.getMessage("command.report.namespace"));
		setName("get_report"); //$NON-NLS-1$
		setDescription(Messages.getMessage("command.getreport.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}
	
	@Override
	public Command createCommand(String[] args) {
		return new GetReportCommand(args);
	}
	
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if(cmd == null)
			return;

		
		// Only the flag's presence counts. When it is absent, setApplyPolicies is not called and
		// the handler keeps its own default.
		if (cmd.hasOption("applyPolicies")){ //$NON-NLS-1$
			m_handler.setApplyPolicies(true);
		}

		try {
			// Values go to the handler in the order -i, -t, -s, -d, -f, -rt, -title, -locale,
			// which is not the order buildOptions declares them. Any optional option not given
			// arrives as null, so leaving out -title puts null in seventh place.
			m_handler.getResult(cmd.getOptionValue("i"), cmd.getOptionValue("t"), cmd.getOptionValue("s"), cmd.getOptionValue("d"), cmd.getOptionValue("f"), cmd.getOptionValue("rt"), cmd.getOptionValue("title"), cmd.getOptionValue("locale")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} catch(AppScanException | JSONException e) {
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}
	}
	
	@Override
	protected Options buildOptions() {
		Options options = new Options();

		// OptionBuilder holds pending settings in static state that create consumes and resets, so
		// each block must end in create before the next one starts.
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.reporttype.argument")); //$NON-NLS-1$
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(Messages.getMessage("option.reporttype.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("t")); //$NON-NLS-1$
		
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.reporttarget.argument")); //$NON-NLS-1$
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(Messages.getMessage("option.reporttarget.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("i")); //$NON-NLS-1$
		
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.reportscope.argument")); //$NON-NLS-1$
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(Messages.getMessage("option.reportscope.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("s")); //$NON-NLS-1$
		
		// From here on no isRequired call appears, so -f, -d, -rt, -title and -locale may all be
		// left out.
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.extension.argument")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("option.extension.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("f")); //$NON-NLS-1$
		
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("command.getresult.path.name")); //$NON-NLS-1$
		OptionBuilder.withDescription(Messages.getMessage("command.getresult.path.description")); //$NON-NLS-1$
		options.addOption(OptionBuilder.create("d")); //$NON-NLS-1$
		
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.regreport.argument"));
		OptionBuilder.withDescription(Messages.getMessage("option.regreport.description"));
		options.addOption(OptionBuilder.create("rt"));
		
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.reporttitle.argument"));
		OptionBuilder.withDescription(Messages.getMessage("option.reporttitle.description"));
		options.addOption(OptionBuilder.create("title"));
		
		OptionBuilder.hasArg(true);
		OptionBuilder.withArgName(Messages.getMessage("option.reportlocale.argument"));
		OptionBuilder.withDescription(Messages.getMessage("option.reportlocale.description"));
		options.addOption(OptionBuilder.create("locale"));
		
		// With no hasArg call this option takes no value, and execute reads only whether it is
		// present.
		OptionBuilder.withDescription(Messages.getMessage("option.applypolicies.description"));
		options.addOption(OptionBuilder.create("applyPolicies")); //$NON-NLS-1$

		return options;
	}
}
