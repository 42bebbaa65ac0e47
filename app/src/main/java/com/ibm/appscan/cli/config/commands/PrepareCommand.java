package com.ibm.appscan.cli.config.commands;

import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.config.handlers.PrepareHandler;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * The prepare command: writes the .irx file of the working directory's scan.
 */
public class PrepareCommand extends Command {

	public PrepareCommand() {
	}

	public PrepareCommand(String[] args) {
		super(args);
	}

	@Override
	public void configure() {
		setNamespace(Messages.getMessage("namespace.global")); //$NON-NLS-1$
		setName(COMMAND_PREPARE);
		setDescription(Messages.getMessage("command.prepare.description")); //$NON-NLS-1$
		setOptions(buildOptions(), false);
	}

	@Override
	public Command createCommand(String[] args) {
		return new PrepareCommand(args);
	}

	/**
	 * The name defaults to the working directory's name, the save location to the working
	 * directory.
	 */
	@Override
	public void execute() {
		CommandLine cmd = getCommandLine();
		if (cmd == null)
			return;

		File directory = new File(System.getProperty("user.dir")); //$NON-NLS-1$
		String name = cmd.getOptionValue(OPTION_NAME, directory.getName());
		File saveLocation = new File(cmd.getOptionValue(OPTION_SAVELOCATION, directory.getPath()));
		new PrepareHandler().prepare(name, saveLocation);
	}

	@Override
	protected Options buildOptions() {
		Options options = new Options();
		options.addOption(OPTION_NAME, OPTION_NAME_ALIAS, true, Messages.getMessage("option.prepare.name.description")); //$NON-NLS-1$
		options.addOption(OPTION_SAVELOCATION, true, Messages.getMessage("option.prepare.savelocation.description")); //$NON-NLS-1$
		return options;
	}
}
