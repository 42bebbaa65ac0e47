/*
 * Contract for a CLI command: run it, check it can run, print help.
 */
package com.ibm.appscan.cli.common.model;

public interface ICommand {
	void 	execute();
	boolean canExecute();
	void 	printHelp();
}
