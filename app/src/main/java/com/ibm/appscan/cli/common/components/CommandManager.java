package com.ibm.appscan.cli.common.components;

import com.ibm.appscan.cli.common.model.ICommand;
import com.ibm.appscan.cli.common.model.ICommandManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Command Manager class that registers and creates commands.
 * 
 * Commands can be registered with a manager and then created with input from the model.
 *
 */
public class CommandManager implements ICommandManager {
	
	private Map<String, ICommand> m_commands = new HashMap<String, ICommand>();
	private static ServiceLoader<ICommand> LOADER = ServiceLoader.load(ICommand.class);
	
	public CommandManager() {
		//Retrieve all ICommands provided through the ServiceLoader
		for(ICommand cmd : LOADER) {
			Command command = (Command) cmd;
			//If blocked from registration, skip command
			if(!command.shouldRegister())
				continue;
			registerCommand(command.getName(), cmd);
			if(command.getAlias() != null)
				registerCommand(command.getAlias(), cmd);
		}
	}
	
	/**
	 * Register a command with the manager for later creation.
	 * 
	 * @param commandKey - The name or alias for the command
	 * @param command - The command object to register.
	 */
	@Override
	public void registerCommand(String commandKey, ICommand command) {
		synchronized(m_commands)
		{
			m_commands.put(commandKey, command);
		}
	}
	
	/**
	 * Register a command with the manager for later creation.
	 * Quick method to register commands by name and alias names.
	 * 
	 * @param command - The command object to register.
	 */
	@Override
	public void registerCommand(Command command) {
		
		registerCommand(command.getName(), command);
		
		if(command.getAlias() != null)
			registerCommand(command.getAlias(), command);
	}

	/**	 
	 * Creates a command registered under the given key, passing it the String array of command arguments.
	 * 
	 * @param commandKey - The name or alias of the registered command.
	 * @param args - String array of command arguments.
	 * @return ICommand object based on the given array of command arguments.
	 */
	@Override
	public ICommand createCommand(String commandKey, String[] args) {
		return ((Command) m_commands.get(commandKey)).createCommand(args);
	}
	
	@Override
	public boolean hasCommand(String commandKey)
	{
		return m_commands.containsKey(commandKey);
	}

	@Override
	public List<ICommand> getRegisteredCommands()
	{
		List<ICommand> commandList = new ArrayList<ICommand>();
		commandList.addAll(m_commands.values());
		return commandList;
	}
	
}
