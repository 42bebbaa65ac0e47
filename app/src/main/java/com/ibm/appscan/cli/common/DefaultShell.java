/*
 * Runs CLI commands in two ways: exec takes an already split argument array whose first element is
 * the command key, while run prints a welcome line and then loops prompting, reading a console
 * line and executing it. Both paths go through parseCommand, which asks the shared command manager
 * for the command and falls back to help for unknown keys. Each path then logs the key, appends
 * the input to the history and executes the command only if canExecute allows. Exceptions from
 * execute are logged and printed rather than rethrown.
 */
package com.ibm.appscan.cli.common;

import com.ibm.appscan.cli.common.commands.HelpCommand;
import com.ibm.appscan.cli.common.components.BaseShell;
import com.ibm.appscan.cli.common.model.ICommand;
import com.ibm.appscan.cli.common.model.ICommandManager;
import com.ibm.appscan.cli.common.model.IPrompt;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IConsole;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Executes CLI commands.
 */
public class DefaultShell extends BaseShell {

	private ILogManager m_logManager;
	private ICommandManager m_commandManager;
	private IConsole m_console;
	private IPrompt m_prompt;
	/**
	 * Each processed line or argument list is appended, including ones that fell back to help.
	 */
	private List<String> m_history;
	
	public DefaultShell() {
		m_logManager = CommonCLICore.getLogManager();
		m_commandManager = CommonCLICore.getCommandManager();
		m_console = CommonCLICore.getIOConsole();
		m_prompt = CommonCLICore.getPrompt();
		m_history = new ArrayList<String>();
	}
	
	public DefaultShell(InputStream in, OutputStream out, OutputStream err) {
		this();
		m_console.setInputSource(in);
		m_console.setOutputTarget(out);
		m_console.setErrorTarget(err);
	}
	
	public IPrompt getPrompt() {
		return m_prompt;
	}

	public ICommandManager getCommandManager() {
		return m_commandManager;
	}

	public ILogManager getLogger() {
		return m_logManager;
	}
	
	@Override
	public void prompt() {
		m_prompt.prompt();
	}

	private boolean process() {
		
		String input = m_console.readInput();
		
		if (input != null && !input.isEmpty()) {
			
			// Runs of whitespace collapse to one space before splitting, so "  x   list  -a "
			// becomes ["x","list","-a"]; the first word is dropped and "list" becomes the command
			// key.
			String[] inputArr = input.replaceAll("\\s+", " ").trim().split(" ");
			// A line with a single word runs nothing.
			if (inputArr.length < 2) {
				return true;
			}
			ICommand cmd = parseCommand( Arrays.copyOfRange(inputArr, 1, inputArr.length) );
			
			// Log the actual command we are issuing for logging purposes
			m_logManager.log(new Message(Message.INFO, Messages.getMessage("command.issuing", inputArr[1])));
			
			m_history.add(input);
			
			if (cmd != null && cmd.canExecute()) {
				try {
					cmd.execute();
				}
				catch (Exception e) {
					m_logManager.log(new Message(e));
					m_console.println(e.toString());
					m_console.println(Messages.getMessage("command.execute.err", input));
				}
				
			}
			
			// Every path returns true, so the loop in run is left only through an exception.
			return true;
		}
		else {
			return true;
		}
	}
	
	private boolean process(String[] input) {
		if( input == null || input.length < 1 ) {
			// No input, keep running
			return true;
		}

		// The first argument is where the command should go
		ICommand cmd = parseCommand(input);

		// Construct the command string from the input		
		StringBuilder builder = new StringBuilder();
		
		// Joins the arguments with single spaces so the history holds one string per command.
		for( int i = 0; i < input.length; i++ ) {
			if( i > 0 ) {
				builder.append(" ");
			}
			builder.append( input[i] );
		}
		
		String inputString = builder.toString();
		
		// Log the actual command we are issuing for logging purposes
		m_logManager.log( new Message( 1, Messages.getMessage( "command.issuing", input[0] )) );
		
		m_history.add( inputString );
		
		// The command was found, execute it with the rest of the line
		if( cmd != null && cmd.canExecute() ) {
			try {
				cmd.execute();
			} catch (Exception e) {
				Message message = new Message( e );
				m_logManager.log( message );
				m_console.println( message );
			}
		}			
		
		return true;
	}

	private ICommand parseCommand(String[] input) {
		// Callers ensure at least one element: process drops the first word only when two or more
		// remain, and process(String[]) rejects empty arrays. Example: ["foo","-x"] with no foo
		// command prints the invalid message and builds help with ["-x"].
		String commandKey = input[0];
		
		if (!m_commandManager.hasCommand(commandKey)) {
			if(!HelpCommand.isHelpAlias(commandKey)) {
				m_console.println(Messages.getMessage("command.invalid", commandKey));
			}
			
			commandKey = CLIConstants.COMMAND_HELP;
		}
		
		String[] inputArr = Arrays.copyOfRange(input, 1, input.length ); // Copies the rest of the arguments
		return m_commandManager.createCommand(commandKey, inputArr);
	}

	public int run() {
		boolean loopRunning = true;

		m_console.println( Messages.getMessage( "welcome.default", CLIConstants.COMMAND_HELP));
		while( loopRunning ) {
			// Prompt for and read the command
			this.prompt();
			loopRunning = this.process();
		}
		
		return loopRunning ? 0 : 1;
	}

	@Override
	public boolean exec(String[] args) {
		return this.process( args );
	}
}
