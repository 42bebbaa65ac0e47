/*
 * Command whose only output is the process exit status: configure registers its name and
 * description under the global namespace, and execute asks UpdateHandler whether an update is
 * available and exits accordingly.
 */
package com.ibm.appscan.cli.common.commands;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.common.handlers.UpdateHandler;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

public class CheckUpdateCommand extends Command implements CLIConstants {

	public CheckUpdateCommand() {
		super();
	}

	public CheckUpdateCommand(String[] args) {
		super(args);
	}

	@Override
	public void configure() {
		setNamespace(Messages.getMessage("namespace.global"));
		setName(COMMAND_CHECK_UPDATE);
		setDescription(Messages.getMessage("command.check.update.description"));
		setOptions(buildOptions(), false);
	}

	@Override
	public Command createCommand(String[] args) {
		return new CheckUpdateCommand(args);
	}

	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		// Without a command line execute returns without exiting, leaving the exit status to its
		// caller.
		if (cmd == null)
			return;

		UpdateHandler updater = new UpdateHandler();

		// System.exit ends the JVM here, so nothing after execute runs and callers read the answer
		// only from the status.
		if (updater.isUpdateAvailable())
			System.exit(0); // Return a value that indicates to the caller that an update is available
		else
			System.exit(1); // Return a value that indicates that no updates are available.
	}

	@Override
	protected Options buildOptions() {
		return null;
	}
}
