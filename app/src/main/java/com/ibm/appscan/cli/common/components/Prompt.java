package com.ibm.appscan.cli.common.components;

import com.ibm.appscan.cli.common.CommonCLICore;
import com.ibm.appscan.cli.common.model.IPrompt;
import com.ibm.appscan.common.model.IConsole;

/** A default and simple prompt for the shell */
public class Prompt implements IPrompt {

	/** An IO Console utility that can be used elsewhere (menu items) */
	private IConsole m_console = CommonCLICore.getIOConsole();

	/** The default and current prompt suffix (what appears after caret) */
	private String PROMPT_SUFFIX;
	private static String DEFAULT_PROMPT_SUFFIX = "> ";
	/** The current prompt context (user/caret context) to use as output */
	private String PROMPT_CONTEXT;
	/** The default prompt context (user/caret context) to use as output */
	private static String DEFAULT_PROMPT_CONTEXT = "";

	/**
	 * Default constructor creates a default prompt instance with no context
	 */
	public Prompt() {
		this(DEFAULT_PROMPT_CONTEXT);
	}
	
	/**
	 * Constructor creates a prompt with the given context 
	 * and the default suffix.
	 * 
	 * @param context The context to prepend to the default suffix
	 */
	public Prompt(String context) {
		setPromptContext(context);
	}

	/** This IPrompt prints the prompt message using the current context */
	@Override
	public void prompt() {
		m_console.print(getPromptMessage());
	}
	
	/**
	 * Returns a String for the prompt message
	 * 
	 * @return A String of the prompt context and prompt suffix
	 */
	public String getPromptMessage() {
		return getPromptContext() + getPromptSuffix();
	}

	/**
	 * Sets the prompt suffix for the prompt message
	 * 
	 * @param newSuffix The suffix to use at the end of the prompt message
	 */
	public void setPromptSuffix(String newSuffix) {
		PROMPT_SUFFIX = newSuffix;
	}
	
	/**
	 * Sets the prompt context for the prompt message
	 * 
	 * @param newContext The context to use at the beginning of the prompt message
	 */
	public void setPromptContext(String newContext) {
		PROMPT_CONTEXT = newContext;
	}

	/**
	 * set the default prompt context.
	 * @param newContext set the default prompt context to this new context
	 */
	public void setDefaultPromptContext(String newContext) {
		DEFAULT_PROMPT_CONTEXT = newContext;
		PROMPT_CONTEXT = newContext;
	}
	
	/**
	 * set the default prompt suffix.
	 * @param newSuffix set the default prompt suffix to this new suffix
	 */
	public void setDefaultPromptSuffix(String newSuffix) {
		DEFAULT_PROMPT_SUFFIX = newSuffix;
		PROMPT_SUFFIX = newSuffix;
	}

	
	/**
	 * Returns the prompt context, or default context if no context is set
	 * @return The current prompt context
	 */
	public String getPromptContext() {
		return (PROMPT_CONTEXT!=null && !PROMPT_CONTEXT.isEmpty()) ? PROMPT_CONTEXT : DEFAULT_PROMPT_CONTEXT;
	}
	
	/**
	 * Returns the prompt suffix, or default suffix if no suffix is set
	 * @return The current prompt suffix
	 */
	public String getPromptSuffix() {
		return (PROMPT_SUFFIX!=null && !PROMPT_SUFFIX.isEmpty()) ? PROMPT_SUFFIX : DEFAULT_PROMPT_SUFFIX;
	}

	/**
	 * Returns the default prompt context
	 * @return The default prompt context, or null if it is empty
	 */
	public String getDefaultPromptContext() {
		return DEFAULT_PROMPT_CONTEXT.isEmpty() ? null : DEFAULT_PROMPT_CONTEXT;
	}
	
	/**
	 * Returns the default prompt suffix
	 * @return The default prompt suffix, or null if it is empty
	 */
	public String getDefaultPromptSuffix() {
		return DEFAULT_PROMPT_SUFFIX.isEmpty() ? null : DEFAULT_PROMPT_SUFFIX;
	}

	@Override
	public void reset() {
		PROMPT_CONTEXT = DEFAULT_PROMPT_CONTEXT;
		PROMPT_SUFFIX = DEFAULT_PROMPT_SUFFIX;		
	}
	

	@Override
	public void update(String context, String suffix) {
		if (context!=null)
			setPromptContext(context);
		if (suffix!=null)
			setPromptSuffix(suffix);
	}
	@Override
	public void updateDefaults(String context, String suffix) {
		if (context!=null)
			setDefaultPromptContext(context);
		if (suffix!=null)
			setDefaultPromptSuffix(suffix);
	}

}
