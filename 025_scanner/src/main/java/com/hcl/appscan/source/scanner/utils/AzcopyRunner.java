/*
 * Runs the azcopy program as a child process with the caller's arguments, sending each stdout line
 * to the logger at level 1 and each stderr line at level 4, and returns the result of exec.
 */
package com.hcl.appscan.source.scanner.utils;

import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.ProcessRunner;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AzcopyRunner {
	// Run AzCopy with given command arguments
	public static int run(List<String> commandArgs, final ILogManager logger) throws SourceCodeScannerException {
		// Builds a fresh list with "azcopy" first, so the caller's arguments follow it without
		// changing the caller's list.
		List<String> args = new ArrayList<String>();
		args.add("azcopy"); //$NON-NLS-1$
		args.addAll(commandArgs);
		
		// The argument list goes to standard output only in dev-debug mode.
		if (SystemUtil.isDevDebug()) {
			System.out.println(args.toString());
		}
		
		try {
			ProcessRunner.StreamHandler out = new ProcessRunner.StreamHandler() {
				@Override
				protected void handle(String line) {
					logger.log(new Message(1, line));
				}
			};
			
			ProcessRunner.StreamHandler error = new ProcessRunner.StreamHandler() {
				@Override
				protected void handle(String line) {
					logger.log(new Message(4, line));
				}
			};
			
			ProcessRunner runner = new ProcessRunner(false, args);
			// mask the SAS signature before logging the command
			logger.log(new Message(1, String.valueOf(runner.getCommandArgs()).replaceAll("sig=[^&\"\\s]*", "sig=***"))); //$NON-NLS-1$ //$NON-NLS-2$
			return runner.exec(out, error);
		} catch (IOException | InterruptedException e) {
			// Both I/O failures and interruption surface as SourceCodeScannerException, built with
			// false as its second argument.
			throw new SourceCodeScannerException(e, false);
		}
	}
	
	private static List<String> getOsCommandArgs() {
		List<String> args = new ArrayList<String>();
		
		if (SystemUtil.isWindows()) {
			args.add("cmd"); //$NON-NLS-1$
			args.add("/c"); //$NON-NLS-1$
		} else {
			args.add("/bin/sh"); //$NON-NLS-1$
			args.add("-c"); //$NON-NLS-1$
		}
		
		return args;
	}
}
