/*
 * Runs the arguments as one shell command, then exits the JVM with 0, or 1 on a RuntimeException.
 */
package com.ibm.appscan.cli.common;

public class Main {
	public void start(String[] args) {
		DefaultShell shell = new DefaultShell();
		try {
			if (args.length > 0) {
				shell.exec(args);
			}
		}
		catch (RuntimeException ex) {
			System.exit( 1 );
		}
		System.exit( 0 );
	}
}
