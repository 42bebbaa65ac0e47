/*
 * Builds an external command from argument strings and runs it, optionally putting a platform
 * escape character before '&', '|' and, off Windows, ';'. exec starts the process and drains
 * stdout on one thread. It drains stderr on a second thread, or merges stderr into stdout when no
 * error handler is given. It then joins the reader threads, waits for the exit code and closes all
 * three process streams. Calls such as setDirectory and setRedirectOutput only affect processes
 * started after them.
 */
package com.ibm.appscan.common.utils;

import com.ibm.security.annotation.ValidatorMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProcessRunner {

	private static String WINDOWS_ESCAPE = "^"; //$NON-NLS-1$
	private static String UNIX_ESCAPE = "\\"; //$NON-NLS-1$
	
	public static final int OK = 0;

	private ProcessBuilder m_builder;
	private String m_args = ""; //$NON-NLS-1$
	
	/**
	 * run first offers the whole reader to handle(BufferedReader) and reads line by line into
	 * handle(String) only when that returns false. An IOException is kept for getException instead
	 * of being thrown. The base class ignores every line but still drains the pipe.
	 */
	static public class StreamHandler implements Runnable {
		
		private BufferedReader m_reader = null;
		private IOException m_exception = null; 
		
		private void setReader(BufferedReader reader){
			m_reader = reader;
		}
		
		protected boolean handle(BufferedReader reader) throws IOException{
			return false;
		}
		
		protected void handle(String line){}
		
		@Override
		public final void run() {
			try {
				if (!handle(m_reader)) {
					String line = null;
					while((line = m_reader.readLine()) != null) {
						handle(line);
					}
				}
			} catch (IOException e) {
				m_exception = e;
			}
		}
		
		public final IOException getException(){
			return m_exception;
		}
	}
	
	/**
	 * Constructors without the flag always escape their arguments.
	 */
	public ProcessRunner(String... args) {
		m_builder = createBuilder(args);
	}

	public ProcessRunner(List<String> args){
		m_builder = createBuilder(args.toArray(new String[args.size()]));
	}
	
	public ProcessRunner(boolean escape, String... args) {
		m_builder = createBuilder(escape,args);
	}

	public ProcessRunner(boolean escape, List<String> args){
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
			String[] real_args = new String[args.length];
			int i=0;
			for (String arg : args) { 
				real_args[i++] = arg;
			}
			m_args = Arrays.toString(real_args);
			return new ProcessBuilder(real_args);
		}
	}
	
	@ValidatorMethod
	private ProcessBuilder createBuilder(String... args) {
		String[] real_args = new String[args.length];
		int i=0;
		for (String arg : args) { 
			StringBuilder escaped = new StringBuilder();
			for (char c : arg.toCharArray()) {
				// On Unix "a&b;c" becomes "a\&b\;c"; on Windows "a&b;c" becomes "a^&b;c".
				if (c != '-' && isUnsafeCharacter(c)) { 
					escaped.append(getEscapeCharacter());
				}
				escaped.append(c);
			}
			real_args[i++] = escaped.toString();
		}
		// getCommandArgs returns this string, so it shows the escaped form actually passed to the
		// process.
		m_args = Arrays.toString(real_args);
		return new ProcessBuilder(real_args);

	}

	private boolean isUnsafeCharacter(char c) {
		if (c == '&' || c == '|') {
			return true;
		}
		if (!SystemUtil.isWindows() && c == ';') {
			return true;
		}
		return false;
	}

	private String getEscapeCharacter() {
		if (SystemUtil.isWindows()) {
			return WINDOWS_ESCAPE;
		}
		else {
			return UNIX_ESCAPE;	
		}
	}

	public void setDirectory(File directory){
		m_builder.directory(directory);
	}

	public void setRedirectOutput(File file){
		m_builder.redirectOutput(file);
	}

	public Map<String, String> environment(){
		return m_builder.environment();
	}

	public Process startAsync() throws IOException {
		return m_builder.start();
	}

	public int exec(StreamHandler outputHandler, StreamHandler errorHandler) throws IOException, InterruptedException{
		Thread outThread = null, errThread = null;
		// With no error handler, stderr is merged into stdout so the single reader thread drains
		// both.
		m_builder.redirectErrorStream(errorHandler == null);
		Process process = m_builder.start();

		if(outputHandler == null)
			outputHandler = new StreamHandler();
		outputHandler.setReader(new BufferedReader(new InputStreamReader(
				process.getInputStream(), "UTF8"))); //$NON-NLS-1$
		outThread = new Thread(outputHandler);
		outThread.start();

		if(errorHandler != null){
			errorHandler.setReader(new BufferedReader(new InputStreamReader(
					process.getErrorStream())));
			errThread = new Thread(errorHandler);
			errThread.start();
		}

		// Joining the reader threads before waitFor means all output has been handled when the
		// exit code is returned; on interruption the process is destroyed and the exception
		// rethrown.
		try {
			outThread.join();
			if(errThread != null)
				errThread.join();
			return process.waitFor();
		} catch (InterruptedException e) {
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
	 * Interruption is reported as -1, and the thread's interrupt flag is set again.
	 */
	public int run(StreamHandler outputHandler, StreamHandler errorHandler) throws IOException {
		try {
			return exec(outputHandler, errorHandler);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	public int run(StreamHandler outputHandler) throws IOException{
		return run(outputHandler, null);
	}
	
	/**
	 * <int getRCSignal(int rc)>
	 * <br>
	 * <il>
	 * <li><b>Description</b>
	 * <br>
	 * <ul>
	 * This method extracts the signal from a System rc code
	 * <ul>
	 * </il>
	 * @param rc specifies the rc to parse out the signal from.
	 * </>
	 * @return The Signal from the System rc
	 */
	public static int getRCSignal(int rc){
		int signal = 0;
		if (SystemUtil.isWindows())
			return signal;
		final int _sigExitOffset = 128;
		final int _sigMaxNum = 31;
		// rc 137 gives signal 9; rc 128 and rc 160 fall outside the range and give 0.
		if (rc>_sigExitOffset && rc <= _sigExitOffset+_sigMaxNum) {
			signal = rc - _sigExitOffset;
		}
		return signal;
	}


}
