package com.ibm.appscan.cli.common.components;

import com.ibm.appscan.cli.common.CLIConstants;
import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.model.ICommand;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.ConnectionHelper;
import com.ibm.appscan.common.utils.SystemUtil;

import java.security.GeneralSecurityException;
import java.util.Iterator;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * Command that can be registered with the command manager.
 * 
 * Commands should extend from this base command. They contain the ability to parse command line arguments
 * utilizing Apache Commons CLI.
 *
 */
public abstract class Command implements ICommand, CLIConstants
{
	/**
	 * Shared log manager
	 */
	protected static ILogManager m_logManager = CommonCLICore.getLogManager();

	public static final int UNLIMITED_ARGS = -1;

	/**
	 * Storage for command-line arguments.
	 */
	protected String[] m_args;

	// Command name, alias and description
	private String m_namespace = null;
	private String m_name = null;
	private String m_alias = null;
	private String m_description = null;
	
	// Required arguments
	private int m_argNum = 0;
	private String m_argName = null;
	
	// Optional arguments
	private int m_optionalArgNum = 0;
	private String m_optionalArgName = null;
	
	// Command options
	private Options m_options = null;
	private boolean m_enableLogLevels = false;
	/** send debug flag as system property */
	private boolean m_debug = false;
	
	/**
	 * Constructor
	 */
	public Command()
	{
		this(null);
	}
	
	/**
	 * Command constructor that set's the command args.
	 * Also defines this commands parser and help formatter.
	 * 
	 * @param args
	 *            The String array of command-line arguments.
	 * @see CommandLineParser
	 * @see HelpFormatter
	 */
	public Command(String[] args)
	{
		m_args = args;
		configure();
		m_formatter.setSyntaxPrefix(Messages.getMessage("command.help.usage.prefix"));
	}

	/**
	 * Configure method that is called by the constructor (Command)
	 */
	public abstract void configure();
	
	/**
	 * Create a command based on the args portion and sends that to the
	 * command to use to create a new command.
	 * @param args
	 * @return The created command.
	 */
	public abstract Command createCommand(String[] args);

	/**********************************************************************************************
	 * CommandLineParser parser deals with the command line parsing; the default value is a 
	 * BasicParser. It can also be set to use Posix parser, or GNU parser with the following
	 * methods:
	 *	usePosixParser() 
	 *	useGNUParser()
	 *	useBasicParser() (DEFAULT)
	 *  
	 * Unrecognized parameters will fail parsing.
	 */
	protected CommandLineParser m_parser = new BasicParser();

	/**
	 * HelpFormatter formatter is used to print out usage help for commands.
	 * 
	 * @see HelpFormatter
	 */
	protected HelpFormatter m_formatter = new HelpFormatter();

	@Override
	public abstract void execute();
	
	public boolean shouldRegister()
	{
		return true;
	}
	
	/**
	 * Parses the command line arguments and validates them when they are not null.
	 * Based on the parsed results, the log levels are set.
	 * 
	 * @see CommandLine
	 * @see ParseException
	 * @return The parsed command line argument results, or null if parsing or validation fails.
	 */
	public CommandLine getCommandLine(){
		CommandLine cmd = null;
		try
		{
			cmd = m_parser.parse(getOptions(), m_args);
			
			// Set the loglevel
			if(m_enableLogLevels)
				CommonCLICore.getIOConsole().setLogLevel(getLogLevel(cmd));
			
			if (m_debug && cmd.hasOption("X"))
				System.setProperty("DEBUG", "");
			
			if (cmd.hasOption("acceptssl") || SystemUtil.shouldAcceptSSL())
			{
				System.setProperty("acceptssl", "");				
				// bypass ssl
				acceptSSL();
			}

			if(cmd != null){
				String[] unknownArgs = cmd.getArgs();
				int min = Math.min(m_argNum, m_optionalArgNum);
				int max = Math.max(m_argNum, m_optionalArgNum);
				if (min != UNLIMITED_ARGS && unknownArgs.length > max) {
					cmd = null;					
					throw new ParseException(Messages.getMessage("argument.err", unknownArgs[max]));
				}
			}
		}
		catch (ParseException e)
		{
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}

		return cmd;		
	}
	
	public void acceptSSL()
	{
		try
		{
			ConnectionHelper.bypassSSL();
		}
		catch (GeneralSecurityException e)
		{
			CommonCLICore.getLogManager().log(new Message(e));
			CommonCLICore.getIOConsole().println(new Message(e));
		}
	}
	
	/**
	 * Get the log level from the cmd line.
	 * 
	 * @param cmd
	 * @return log level (0 debug, 1 verbose, 2 default)
	 */
	public int getLogLevel(CommandLine cmd)
	{
		int level  = 2;
		
		if(m_enableLogLevels && cmd.hasOption("v")){
			level = 1;
			if(m_debug && cmd.hasOption("X"))
				level = 0;
		}
		return level;
	}
	
	protected abstract Options buildOptions();
	
	/**
	 * A command can execute if their command line arguments are not null.
	 * 
	 * @return true if able to execute, false if not.
	 */
	@Override
	public boolean canExecute() {
		return m_args != null;
	}
	
	public String getNamespace(){
		return m_namespace;
	}
	
	public String getName(){
		return m_name;
	}

	public String getAlias(){
		return m_alias;
	}

	public String getDescription(){
		return m_description;
	}

	/**
	 * Allows subclasses to specify options that should not be displayed on the 'help' for the command.
	 * Subclasses should override this method.
	 * 
	 * @param options - Options that can be displayed.
	 * @return All given options.
	 */
	protected Options getVisibleOptions(Options options){
		return options;
	}
	
	/**
	 * This prints to the console the help for this command, using the HelpFormatter.
	 * 
	 * @see #formatHelpSyntax()
	 */
	@Override
	public void printHelp()
	{
		// Uses the help formatter and getVisibleOptions for display
        m_formatter.printHelp(CommonCLICore.getIOConsole().getPrintWriter(), m_formatter.getWidth(), formatHelpSyntax(), m_description, getVisibleOptions(m_options), 
                m_formatter.getLeftPadding(), m_formatter.getDescPadding(), null, true);
		
		CommonCLICore.getIOConsole().getPrintWriter().flush();
	}
	
	// Formats the help syntax string for printHelp()
	private String formatHelpSyntax(){
		String helpSyntax = m_name;
		
		if(m_alias != null)
			helpSyntax += "/" + m_alias;
		
		// Required arguments
		if(m_argNum > 0 || m_argNum == UNLIMITED_ARGS){
			helpSyntax += " <";
			
			if(m_argName != null)
				helpSyntax += m_argName;
			else
				helpSyntax += "arg";
				
			helpSyntax += ">";
			
			if(m_argNum == UNLIMITED_ARGS)
				helpSyntax += " ...";
		}
		
		// optional arguments
		if(m_optionalArgNum > 0 || m_optionalArgNum == UNLIMITED_ARGS){
			helpSyntax += " [";
			
			if(m_optionalArgName != null)
				helpSyntax += m_optionalArgName;
			else
				helpSyntax += "arg";
			
			helpSyntax += "]";

			if(m_optionalArgNum == UNLIMITED_ARGS)
				helpSyntax += " ...";
		}
		
		return helpSyntax;

	}
	
	public Options getOptions(){
		return m_options;
	}
	
	// Setters for command properties

	public void setNamespace(String namespace){
		m_namespace = namespace;
	}
	
	public void setName(String name){
		m_name = name;
	}
	
	public void setAlias(String alias){
		m_alias = alias;
	}
	
	public void setDescription(String description){
		m_description = description;
	}
	
	public void hasArg(boolean hasArg){
		m_argNum = hasArg? 1 : 0;
	}
	
	public void hasArgs(int num){
		m_argNum = num; 
	}
	
	public void hasArgs(boolean hasArgs){
		m_argNum = hasArgs? UNLIMITED_ARGS : 0; 
	}
	
	public boolean hasArg(){
		return m_argNum == 1;
	}
	
	public int getArgs(){
		return m_argNum;
	}
	
	public boolean hasArgs(){
		return m_argNum > 1 || m_argNum == UNLIMITED_ARGS;
	}
	
	public void setArgName(String name){
		m_argName = name;
	}

	public void hasOptionalArg(boolean hasArg){
		m_optionalArgNum = hasArg? 1 : 0;
	}

	public void hasOptionalArgs(int num){
		m_optionalArgNum = num;
	}
	
	public void hasOptionalArgs(boolean hasArgs){
		m_optionalArgNum = hasArgs? UNLIMITED_ARGS : 0; 
	}
	
	public boolean hasOptionalArg(){
		return m_optionalArgNum > 0 || m_optionalArgNum == UNLIMITED_ARGS;
	}

	public int getOptionalArgs(){
		return m_optionalArgNum;
	}
	
	public boolean hasOptionalArgs(){
		return m_optionalArgNum > 1 || m_optionalArgNum == UNLIMITED_ARGS;
	}
	
	public void setOptionalArgName(String name){
		m_optionalArgName = name;
	}

	/**
	 * Sets the given options onto this command's current set of options.
	 * 
	 * @param options - Options to add to the command.
	 */
	public void setOptions(Options options, boolean debug){
		if(options == null){
			options = new Options();
		}
		
		if(m_options != null){
			Iterator<Option> iter = options.getOptions().iterator();
			while(iter.hasNext()){
				m_options.addOption(iter.next());	
			}
		}
		else
			m_options = options;
		
		if (debug)
		{
			m_debug = true;
			m_options.addOption("X", "debug", false, Messages.getMessage("option.debug.description"));
		}
		
		m_options.addOption("acceptssl", false, "");
	}
	
	public void enableLogLevelOptions(){
		m_enableLogLevels = true;
		
		if (m_options==null)
			m_options = new Options();
		
		m_options.addOption("v","verbose", false, Messages.getMessage("option.verbose.description"));
	}
	
	public CommandLineParser useGNUParser(){
		m_parser = new GnuParser();
		return m_parser;
	}
	
	public CommandLineParser usePosixParser(){
		m_parser = new PosixParser();
		return m_parser;
	}
	
	public CommandLineParser useBasicParser(){
		m_parser = new BasicParser();
		return m_parser;
	}

	/**
	 * Uses the current parser to parse the given arguments against this command's
	 * options and return a CommandLine object with the various options found.
	 *   
	 * @param args 			The command line array
	 * @param options 		Not used; this command's own options are used
	 * @return CommandLine 	The inspect CLI args, or null if parsing fails. 
	 * 
	 * @see CommandLine
	 */
	public CommandLine parseArguments(Options options, String[] args){
		CommandLine cmdLn = null;
		
		try {
			cmdLn = m_parser.parse(getOptions(), args);
		} catch (ParseException exp) {
			System.err.println("Parsing failed.  Reason: " + exp.getMessage() );
		}
		return cmdLn;
	}

	protected boolean getDebug() {
		return m_debug;
	}

	protected boolean getEnableLogLevels() {
		return m_enableLogLevels;
	}
}
