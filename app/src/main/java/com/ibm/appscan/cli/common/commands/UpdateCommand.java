/*
 * Defines the global update command, which hands all of its work to UpdateHandler.runUpdate.
 * configure registers an empty option set, so buildOptions is never consulted, and execute never
 * parses the stored arguments.
 */
package com.ibm.appscan.cli.common.commands;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.common.handlers.UpdateHandler;

import org.apache.commons.cli.Options;

public class UpdateCommand extends Command implements CLIConstants
{
	public UpdateCommand() {
		super();
	}
	
	public UpdateCommand(String[] args) {
		super(args);
	}
	
	@Override
	public void configure() {
		setNamespace(Messages.getMessage("namespace.global"));
		setName("update");
		setDescription(Messages.getMessage("command.update.description"));
		setOptions(new Options(), false);
	}

	@Override
	public Command createCommand(String[] args) {
		return new UpdateCommand(args);
	}

	@Override
	public void execute() {
		// Each run builds a new handler, so no state carries over between runs.
		new UpdateHandler().runUpdate();
	}

	@Override
	protected Options buildOptions()
	{
		return null;
	}
	
}
