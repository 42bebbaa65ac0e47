/*
 * Registry of CLI commands looked up by name or alias; it registers, lists and checks commands,
 * and builds instances from tokens.
 */
package com.ibm.appscan.cli.common.model;

import com.ibm.appscan.cli.common.components.Command;

import java.util.List;

public interface ICommandManager {
	
	void 				registerCommand(String aliasOrName, ICommand commandCls);
	ICommand 			createCommand(String aliasOrName, String[] tokens);
	List<ICommand> 	getRegisteredCommands();
	boolean 			hasCommand(String aliasOrName);
	public void registerCommand(Command command);
}
