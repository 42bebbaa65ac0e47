package com.ibm.appscan.cli.common.components;

import com.ibm.appscan.cli.common.model.IShell;

/**
 * The Base Shell that the shell model inherits from.
 *
 */
public abstract class BaseShell implements IShell {

	/**
	 * Prints the shell prompt message
	 */
	@Override
	public abstract void prompt();
	
	/**
	 * Child shells that register commands within their shell space must define
	 * their logic for handling the execution of these commands
	 * 
	 * @param args the command line arguments including name of command 
	 * 
	 * @return true IFF the command has executed properly
	 */
	@Override
	public abstract boolean exec(String[] args);

}
