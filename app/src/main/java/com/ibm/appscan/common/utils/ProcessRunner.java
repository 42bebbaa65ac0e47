package com.ibm.appscan.common.utils;

import com.ibm.security.annotation.ValidatorMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Utility class for running command-line processes.
 *
 */
public class ProcessRunner {
	private static String WINDOWS_ESCAPE = "^";
	private static String UNIX_ESCAPE = "\\";
	
	public static final int OK = 0;
	
	/**
	 * Object that captures the stream data from the stdout and stderr 
	 * streams of the currently running process.
	 *
	 */
	public static class StreamHandler implements Runnable {
		/**
		 * Set by exec before the thread starts; run needs it to be non-null.
		 */
		private BufferedReader m_reader = null;
		private IOException m_exception = null; 
		
		// used by the ProcessRunner to pass the stream
		private void setReader(BufferedReader reader) {
			m_reader = reader;
		}
		
		/**
		 * Special handling the stream. Returns true if the stream was handled.
		 * Default implementation returns false;
		 * @param reader
		 * @return false
		 * @throws IOException
		 */
		protected boolean handle(BufferedReader reader) throws IOException {
			return false;
		}
		
		/**
		 * Handle the stream one line at a time.
		 * @param line
		 */
		protected void handle(String line) {
		}
		
		@Override
		public final void run() {
			try {
				// A subclass that returns true has consumed the reader itself, and the line loop
				// is skipped.
				if (!handle(m_reader)) {
					String line = null;
					while ((line = m_reader.readLine()) != null) {
						handle(line);
					}
				}
			}
			catch (IOException e) {
				// run cannot throw a checked exception, so the failure is kept for getException;
				// it stays null when reading succeeded.
				m_exception = e;
			}
		}
		
		public final IOException getException() {
			return m_exception;
		}
	}
	
	private ProcessBuilder m_builder;
	private String m_args = "";
	
	/**
	 * Constructs an new instance to run a command-line process.
	 * @param args array of arguments
	 */
	public ProcessRunner(String... args) {
		m_builder = createBuilder(args);
	}
	
	/**
	 * Constructs an new instance to run a command-line process.
	 * @param args list of arguments
	 */
	public ProcessRunner(List<String> args) {
		m_builder = createBuilder(args.toArray(new String[args.size()]));
	}
	
	/**
	 * Constructs an new instance to run a command-line process.
	 * @param escape if false, escaping unsafe characters is disabled
	 * @param args array of arguments
	 */
	public ProcessRunner(boolean escape, String... args) {
		m_builder = createBuilder(escape, args);
	}
	
	/**
	 * Constructs an new instance to run a command-line process.
	 * @param escape if false, escaping unsafe characters is disabled
	 * @param args list of arguments
	 */
	public ProcessRunner(boolean escape, List<String> args) {
		m_builder = createBuilder(escape, args.toArray(new String[args.size()]));
	}
	
	
	public String getCommandArgs() {
		return m_args;
	}
	
	@ValidatorMethod
	private ProcessBuilder createBuilder(boolean escape, String... args) {
		if (escape) {
			return createBuilder(args);
		}
		else {
			// no escaping, simply pass in the arguments
			String[] real_args = new String[args.length];
			int i = 0;
			for (String arg : args) {
				real_args[i] = arg;
				++i;
			}
			// The arguments are recorded unchanged, so getCommandArgs shows exactly what is
			// passed.
			m_args = Arrays.toString(real_args);
			return new ProcessBuilder(real_args);
		}
	}
	
	
	@ValidatorMethod
	private ProcessBuilder createBuilder(String... args) {
		// escape unsafe characters
		String[] real_args = new String[args.length];
		int i = 0;
		for (String arg : args) {
			StringBuilder escaped = new StringBuilder();
			for (char c : arg.toCharArray()) {
				// Each unsafe character gets the platform escape prefix: on Unix "a&b" becomes
				// "a\&b", and on Windows it becomes "a^&b".
				if ((c != '-') && isUnsafeCharacter(c)) {
					escaped.append(getEscapeCharacter());
				}
				escaped.append(c);
			}
			real_args[i] = escaped.toString();
			++i;
		}		
		// Records the escaped arguments for getCommandArgs, for example "[ls, -l]".
		m_args = Arrays.toString(real_args);
		if (SystemUtil.isDevDebug())
			logArgs();
		return new ProcessBuilder(real_args);	
	}
	
	private void logArgs() {
		System.out.println(m_args.toString());
	}
	
	
	private boolean isUnsafeCharacter(char c) {
		// & and | are always unsafe
		// ; is unsafe on non-windows
		if (c == '&' || c == '|') {
			return true;
		}
		
		// A semicolon is escaped only off Windows; an ampersand or a vertical bar is escaped on
		// every platform.
		if (!SystemUtil.isWindows() && (c == ';')) {
			return true;
		}
		
		return false;
	}

	private String getEscapeCharacter() {
		if (SystemUtil.isWindows()) return WINDOWS_ESCAPE;
		return UNIX_ESCAPE;
	}
	
	/**
	 * See {@link ProcessBuilder#directory(File)}
	 */
	public void setDirectory(File directory) {
		m_builder.directory(directory);
	}
	
	/**
	 * See {@link ProcessBuilder#redirectOutput(File)}
	 */
	public void setRedirectOutput(File f) {
		m_builder.redirectOutput(f);
	}

	/**
	 * See {@link ProcessBuilder#environment()}
	 */
	public Map<String, String> environment() {
		return m_builder.environment();
	}
	
	/**
	 * Starts the process asynchronously. 
	 * @return the running process
	 * @throws IOException
	 */
	public Process startAsync() throws IOException {
		return m_builder.start();
	}
	
	/**
	 * Executes the command synchronously and returns the exit status.
	 * The calling thread blocks until the command completes.
	 * Output is passed to the given stream handlers; without an error handler
	 * stderr is redirected to stdout.
	 * @return exit status of the process, 0 usually indicates success
	 * @throws IOException
	 * @throws InterruptedException when the current thread or the process is interrupted
	 */
	public int exec(StreamHandler outputHandler, StreamHandler errorHandler) throws IOException, InterruptedException {
		Thread outThread = null;
		Thread errThread = null;
		// With no error handler, stderr is merged into stdout so the output handler reads both and
		// neither pipe is left unread while the process runs.
		m_builder.redirectErrorStream(errorHandler == null);
	
		Process process = m_builder.start();
		
		// A default handler still drains stdout line by line, discarding it, so the process cannot
		// stall on a full output pipe.
		if (outputHandler == null) outputHandler = new StreamHandler();
		outputHandler.setReader(
				new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF8")));

		outThread = new Thread(outputHandler);
		outThread.start();

		// read error and output in different threads
		if (errorHandler != null) { 
			errorHandler.setReader(
					new BufferedReader(new InputStreamReader(process.getErrorStream())));
			
			errThread = new Thread(errorHandler);
			errThread.start();
		}
	
		try {
			// wait for process to terminate		
			outThread.join();
			if (errThread != null)
				errThread.join();
			
			return process.waitFor();
		}
		catch (InterruptedException e) {
			// The process is destroyed before rethrowing so an interrupted caller does not leave
			// it running.
			process.destroy();
			throw e;
		}
		finally {
			IOUtil.close(process.getOutputStream());
			IOUtil.close(process.getInputStream());
			IOUtil.close(process.getErrorStream());
		}
	}
	
	/**
	 * Executes the command synchronously and returns the exit status.
	 * The calling thread blocks until the command completes.
	 * If the calling thread is interrupted, the underlying process will
	 * be destroyed and the interrupted status of the thread will be set.
	 * Output is passed to the given stream handlers.
	 * @return exit status of the process or -1 if the process is cancelled due to an
	 * InterruptedException
	 * @throws IOException
	 */
	public int run(StreamHandler outputHandler, StreamHandler errorHandler) throws IOException {
		try {
			return exec(outputHandler, errorHandler);
		}
		catch (InterruptedException e) {
			// The interrupt is swallowed here, so the flag is set again for callers further up; -1
			// reports the cancellation.
			Thread.currentThread().interrupt();
			return -1;
		}
	}
	
	/**
	 * Executes the command synchronously with stderr redirected to stdout.
	 * See {@link #run(StreamHandler, StreamHandler)}
	 * @param outputHandler handles the output stream
	 * @return exit status of the process or -1 if the process is cancelled due to an
	 * InterruptedException
	 * @throws IOException
	 */
	public int run(StreamHandler outputHandler) throws IOException {
		return run(outputHandler, null);
	}

	/**
	 * When the process is killed by a signal, on non-Windows platforms the return 
	 * status contained in the process is the signal number plus 128.
	 * 
	 * @param rc status returned from process
	 * @return signal that killed the process, or 0 if the process did not get a signal
	 */
	public static int getRCSignal(int rc) {
		int signal = 0;

		if (!SystemUtil.isWindows()) {
			/*
			 *  For non-windows platforms, a process killed by a signal will have 
			 *  a return value of 128 plus the signal number.
			 */
			final int _sigExitOffset = 128;
			final int _sigMaxNum = 31;
	
			// Only 129 to 159 map to a signal: 137 gives 9, 143 gives 15, while 128 and 160 give
			// 0. On Windows the result is always 0.
			if ((rc > _sigExitOffset) && (rc <= _sigExitOffset + _sigMaxNum)) {
				signal = rc - _sigExitOffset;
			}
		}
		
		return signal;
	}
	
}
