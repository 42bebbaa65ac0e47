/*
 * Contract for a shell that prompts interactively or executes argument arrays.
 */
package com.ibm.appscan.cli.common.model;

public interface IShell {
	public void prompt();
	public boolean exec(String[] args);
}
