/*
 * Applies system properties, then with arguments enables FIPS and runs them in the shell; exits 1
 * on a RuntimeException, else 0, even with no arguments.
 */
package com.ibm.appscan.cli.common;

import com.ibm.appscan.common.utils.SystemUtil;

public class Main {
	public static void main(String[] args) {
		new Main().start(args);
	}

	public void start(String[] args) {
		SystemUtil.setSystemProperties();
		DefaultShell shell = new DefaultShell();
		try {
			if (args.length > 0) {
				SystemUtil.enableFIPS();
				shell.exec(args);
			}
		} catch (RuntimeException ex) {
			System.exit(1);
		}
		System.exit(0);
	}
}
