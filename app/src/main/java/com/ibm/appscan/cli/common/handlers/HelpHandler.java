/*
 * Prints CLI help from the command manager's registered commands. It prints either a usage page
 * listing every command grouped by namespace, or the help of one named command. The console and
 * the manager are fetched once, at construction, from CommonCLICore.
 */
package com.ibm.appscan.cli.common.handlers;

import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.components.Command;
import com.ibm.appscan.cli.common.model.ICommand;
import com.ibm.appscan.cli.common.model.ICommandManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IConsole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HelpHandler {

	private IConsole m_console;
	private ICommandManager m_commandManager;
	
	public HelpHandler() {
		m_console = CommonCLICore.getIOConsole();
		m_commandManager = CommonCLICore.getCommandManager();
	}
	
	public void printHelp() {
		Collection<ICommand >registeredCommands = m_commandManager.getRegisteredCommands();
		Map<String, List<ICommand>> processedCommands = new HashMap<String, List<ICommand>>();
		
		// Groups the commands by namespace and casts each to Command, so any registered ICommand
		// that is not a Command throws ClassCastException here.
		for(ICommand cmd : registeredCommands) {
			if(!processedCommands.containsKey(((Command)cmd).getNamespace()))
				processedCommands.put(((Command)cmd).getNamespace(), new ArrayList<ICommand>());
			
			List<ICommand> commands = processedCommands.get(((Command)cmd).getNamespace());
			// Skips a command that is already listed under its namespace, so each command prints
			// once per namespace.
			if(!commands.contains(cmd))
				commands.add(cmd);
		}
		
		m_console.println(Messages.getMessage("command.help.usage"));
		m_console.println("\n");
		m_console.println(Messages.getMessage("command.help.page.description"));
		
		// Namespaces are keys of a HashMap, so the order in which they print is not defined.
		Iterator<String> iter = processedCommands.keySet().iterator();
		while(iter.hasNext()) {
			String namespace = iter.next();
			m_console.println("\n");
			m_console.println(namespace);
			
			List<ICommand> commands = processedCommands.get(namespace);
			for(ICommand cmd : commands) {
				String alias = ((Command)cmd).getAlias();
				// Each line is a tab, then the name left-justified to 20 characters, then a space
				// and the description padded to 80. An alias is appended after a slash, so name
				// "scan" with alias "s" prints as "scan/s".
				m_console.println(String.format("\t%-20s %-80s", ((Command)cmd).getName() + (alias == null ? "" : "/"+alias), ((Command)cmd).getDescription()));
			}
		}
	}
	
	/**
	 * An unknown name or alias prints an error message. Otherwise a command instance is built with
	 * null tokens only so its own printHelp can run.
	 */
	public void printHelp(String command) {
		if(!m_commandManager.hasCommand(command)) {
			m_console.println(new Message(Message.ERROR, Messages.getMessage("command.invalid", command)));
		}
		else {
			m_commandManager.createCommand(command, null).printHelp();
		}
	}
	
}
