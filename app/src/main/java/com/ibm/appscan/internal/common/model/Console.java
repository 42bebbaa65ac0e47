/*
 * Wraps console input, output and error streams for line-based prompts and tagged messages. It
 * uses the platform console when System.console() returns one, and otherwise reads UTF-8 from
 * System.in and writes to System.out; errors start on System.err in both cases. Each message is
 * tagged with its severity, errors go to the error stream, and other messages are filtered by the
 * log level.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IConsole;
import com.ibm.appscan.common.utils.StringUtil;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * An implementation of Console.
 * 
 * @see IConsole
 */
public class Console implements IConsole {

	private ILogManager m_logManager = CommonCore.getLogManager();
	private BufferedReader m_in;
	private PrintWriter m_out;
	private OutputStream m_err;
	/**
	 * Messages below this severity are dropped unless running as the common engine.
	 */
	private int m_logLevel = 3;
	
	/**
	 * Creates Console.  If java Console for current platform is null, input source and output target are set to System.in and System.out respectively.
	 */
	public Console() {
		java.io.Console console = System.console();
		if(console == null) {
			setInputSource(System.in);
			setOutputTarget(System.out);
		}
		else {
			m_in = new BufferedReader(console.reader());
			m_out = console.writer();
		}
		m_err = System.err;
	}
	
	@Override
	public void setInputSource(InputStream in) {
		try {
			m_in = new BufferedReader(new InputStreamReader(in, "UTF8")); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			// On failure the previous reader, if any, stays in place.
			m_logManager.log(new Message(e));
		}	
	}

	@Override
	public void setOutputTarget(OutputStream out) {
		m_out = new PrintWriter(out);
	}

	@Override
	public void setErrorTarget(OutputStream err) {
		m_err = err;
	}
	
	@Override
	public void setLogLevel(int logLevel) {
		m_logLevel = logLevel;
	}

	@Override
	public PrintWriter getPrintWriter() {
		return m_out;
	}

	@Override
	public void print(String message) {
		if(message != null) {
			// Plain strings are tagged with severity 1 and always written, whatever the log level.
			message = StringUtil.tagMessage(message, 1);
			m_out.write(message);
			m_out.flush();			
		}
	}

	@Override
	public void print(Message message) {
		String msg = message.getText();
		int sev = message.getSeverity();
		
		if(msg != null) {
			msg = StringUtil.tagMessage(msg, sev);
			try {
				// errors go to the error stream regardless of log level
				if(sev == 4) {
					// Bytes use the platform default charset, not the UTF-8 used for input.
					m_err.write(msg.getBytes());
					m_err.flush();	
				}
				else if(SystemUtil.isCommonEngine() || sev >= m_logLevel) {
					m_out.write(msg);
					m_out.flush();
				}
			} catch (IOException e) {
				m_logManager.log(new Message(e));
			}				
		}
	}
	
	@Override
	public String readInput() {
		String input = null;
		try {
			// Returns null at end of input and also when reading fails.
			input = m_in.readLine();
		} catch (IOException e) {
			m_logManager.log(new Message(e));
		}
		return input;
	}
	
	@Override
	public void println(String message) {
		print(message + "\n");
	}

	@Override
	public void println(Message message) {
		// Checked here because appending a newline to null text would print the word null.
		if(message.getText() != null) {
			print(new Message(message.getSeverity(), message.getText() + "\n"));			
		}
	}

	@Override
	public void close() {
		try {
			if(m_in != null) {
				m_in.close();
			}
			if(m_out != null) {
				m_out.close();
			}
		} catch (IOException e) {
			m_logManager.log(new Message(e));
		}
	}
}
