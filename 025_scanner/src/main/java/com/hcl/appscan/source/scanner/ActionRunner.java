package com.hcl.appscan.source.scanner;

import com.hcl.appscan.source.scanner.logging.SourceCodeScannerException;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.NullProgress;
import com.ibm.appscan.common.logging.Message;

/**
 * Utility class for running actions and handling retry behavior.
 */
public class ActionRunner {
	
	/**
	 * Worked example: three attempts with a one-minute pause after each failure can add up to
	 * three minutes of waiting.
	 */
	private static final int DEFAULT_RETRIES = 3;
	private static final int WAIT_MILLIS = 60000; 
	
	/**
	 * Executes the specified action, with the default number of retry attempts. 
	 * 
	 * @param action	The action to run.
	 */
	public static void executeAction(IAction action) throws SourceCodeScannerException {
		executeAction(action, new NullProgress());
	}
	
	/**
	 * Executes the specified action, with the default number of retry attempts.
	 *  
	 * @param action	The action to run.
	 * @param progress	The progress object for status logging.
	 */
	public static void executeAction(IAction action, IProgress progress) throws SourceCodeScannerException {
		executeAction(action, progress, DEFAULT_RETRIES);
	}
	
	/**
	 * Executes the specified action.
	 * 
	 * @param action			The action to run.
	 * @param progress			The progress object for status logging.
	 * @param numRetries	The max number of attempts to run the action.  
	 */
	public static void executeAction(IAction action, IProgress progress, int numRetries) throws SourceCodeScannerException {
		// Counts failed attempts. A numRetries of zero or less skips the loop and throws at once.
		int run = 0;
		while (run < numRetries) {
			try {
				action.run();
				break;
			} catch (SourceCodeScannerException e) {
				// Reports the attempts left: with numRetries 3, the first failure reports 2 and
				// the last reports 0. The pause below also follows the last failure.
				progress.setStatus(new Message(4, Messages.getMessage("action.failed", action.getDescription(), e.getMessage(), numRetries - ++run)));
				try {
					Thread.sleep(WAIT_MILLIS);
				} catch(InterruptedException ie) {
					// Keep the interrupt status and stop retrying.
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
		// A success breaks out with run still below numRetries, so this test separates "all
		// attempts failed" from "succeeded".
		if (run >= numRetries) {
			throw new SourceCodeScannerException(Messages.getMessage("action.exceeded.retries", action.getDescription(), numRetries));
		} else {
			progress.setStatus(new Message(1, Messages.getMessage("action.succeeded", action.getDescription())));
		}
	}

}
