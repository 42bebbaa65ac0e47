package com.ibm.appscan.common.model;

import com.ibm.appscan.common.logging.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The program's console.
 */
public interface IConsole {

	public void setInputSource(InputStream in);

	public void setOutputTarget(OutputStream out);

	public void setErrorTarget(OutputStream err);

	/**
	 * Messages below this severity are not printed.
	 */
	public void setLogLevel(int logLevel);

	public PrintWriter getPrintWriter();

	public void print(String message);

	public void print(Message message);

	/**
	 * @return the next input line, or null at the end of input
	 */
	public String readInput();

	public void println(String message);

	public void println(Message message);

	public void close();
}
