/*
 * Holds one log entry (severity, timestamp, text, optional throwable, optional source location)
 * and renders it as a plain-text block, through printTo or toString, or as a JSON object. Both
 * renderings start from the same header built by firstLine and getConciseSource. Subclasses add
 * output through the printExtra and addExtraJsonParts hooks. The source location is attached
 * afterwards with setMessageSource; without it, the location getters return null or 0.
 */
package com.ibm.appscan.common.logging;

import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

/**
 * Class representing a message to be logged.
 */
public class Message 
{
	/**
	 * Severity codes are 1-based so that SEV_STRINGS[severity-1] gives the label, e.g. ERROR=4
	 * maps to "ERROR".
	 */
	public static final int INFO = 1;
	public static final int WARNING = 2;
	public static final int TRACE = 3;
	public static final int ERROR = 4;
	public static final int IPVA = 5;
	public static final int SCAN = 6;
	
	public static final String[] SEV_STRINGS= { "INFO", "WARNING", "TRACE", "ERROR", "IPVA", "SCAN" };
	
	/**
	 * Inner (non-static) class, so an instance needs an enclosing Message, as in msg.new
	 * MessageSource(...). Fields a constructor does not take stay null, or 0 for the line.
	 */
	public final class MessageSource
	{
		public static final int UNKNOWN = 0;
		
		private String m_targetPath = null;
		private String m_buildInfoKey = null;
		private String m_filePath = null;
		private int m_line = 0;
		
		public MessageSource(String targetPath, String buildInfoKey)
		{
			m_targetPath = targetPath;
			m_buildInfoKey = buildInfoKey;
		}
		
		public MessageSource(String targetPath, String filePath, int line)
		{
			m_targetPath = targetPath;
			m_filePath = filePath;
			m_line = line;
		}
		
		public MessageSource(String targetPath, String buildInfoKey, String filePath, int line)
		{
			m_targetPath = targetPath;
			m_buildInfoKey = buildInfoKey;
			m_filePath = filePath;
			m_line = line;
		}
	}
	
	private int m_severity = INFO;
	
	private Date m_timestamp;
	
	private String m_text;
	
	private String m_helpID = null;
	
	private MessageSource m_source = null;

	private Throwable m_throwable = null;

	/**
	 * @param severity
	 * @param text
	 */
	public Message(int severity, String text)
	{
		this(severity, new Date(), text);
	}
	
	/**
	 * @param severity
	 * @param timestamp
	 * @param text
	 */
	public Message(int severity, Date timestamp, String text)
	{
		// Any value other than 2..6, including INFO, 0 or 7, leaves the default INFO, so the
		// SEV_STRINGS lookup never goes out of range.
		if (severity == WARNING || severity == ERROR || severity == TRACE || severity == IPVA || severity == SCAN)
			m_severity = severity;
		m_timestamp = timestamp;
		m_text = text;
	}
	
	public Message(Throwable t)
	{
		// Falls back to the class name when the throwable has no message, so the text is never
		// null.
		this(t.getMessage() == null ? t.getClass().getName() : t.getMessage(), t);
	}
	
	public Message(String text, Throwable throwable)
	{
		this(ERROR, text);
		m_throwable = throwable;
	}
	
	public int getSeverity()
	{
		return m_severity;
	}
	
	public Date getTimestamp()
	{
		return m_timestamp;
	}

	public String getText()
	{
		// In debug mode the result is the text, then each stack frame on its own line, then the
		// localized throwable message; otherwise it is the bare text.
		if (m_throwable != null && SystemUtil.isDebug()) // Include stack trace only in debug mode
		{
			StringBuilder str = new StringBuilder();
			for (StackTraceElement ee : m_throwable.getStackTrace())
			{
				str.append(ee.toString());
				str.append(System.lineSeparator());
			}
			str.append(m_throwable.getLocalizedMessage());
			return m_text +  System.lineSeparator() + str.toString();
		}
		return m_text;
	}
	
	public Throwable getThrowable()
	{
		return m_throwable;
	}

	public StackTraceElement[] getStackTrace()
	{
		if (m_throwable == null)
			return null;
		
		return getThrowable().getStackTrace();
	}

	public void setHelpID(String helpID)
	{
		m_helpID = helpID;
	}
	
	public String getHelpID()
	{
		return m_helpID;
	}

	public void setMessageSource(MessageSource source)
	{
		m_source = source;
	}
	
	public String getTargetPath()
	{
		return (m_source == null) ? null : m_source.m_targetPath;
	}
	
	public String getBuildInfoKey()
	{
		return (m_source == null) ? null : m_source.m_buildInfoKey;
	}
	
	public String getFilePath()
	{
		return (m_source == null) ? null : m_source.m_filePath;
	}
	
	public int getLine()
	{
		return (m_source == null) ? 0 : m_source.m_line;
	}
	
	protected String getConciseSource()
	{
		String answer = getFilePath();
		if (answer == null)
			answer = getTargetPath();
		else 
		{
			int lineNumber = getLine();
			if (lineNumber > 0)
				answer += (":" + lineNumber);
		}
		
		if (answer == null)
			answer = "";
		else
			answer = ' ' + answer;

		return answer;
	}
	
	private String firstLine()
	{
		return m_timestamp + " " + SEV_STRINGS[m_severity-1] + getConciseSource();
	}
	
	public String toString()
	{
		return firstLine() + System.getProperty("line.separator") + m_text;
	}
	
	@SuppressSecurityTrace
	public void printTo(PrintWriter out)
	{
		out.println(firstLine());
		printExtra(out);
		if (m_throwable != null)
		{
			// When the text equals the throwable's class name or message, as Message(Throwable)
			// produces, it is skipped so the stack trace does not repeat it.
			if ( !(m_text.equals(m_throwable.getClass().getName()) || m_text.equals(m_throwable.getMessage())) )
				out.println(m_text);
		} else 
		{
			out.println(m_text);
		}
		if (m_throwable != null)
		{
			m_throwable.printStackTrace(out);
		}
		// A blank line separates entries, and the flush pushes the entry out right away.
		out.println();
		out.flush();
	}
	
	/**
	 * Print additional output.
	 * @param out The output stream
	 */
	protected void printExtra(PrintWriter out)
	{
		// Override to print additional data
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject ret = new JSONObject();
		addExtraJsonParts(ret);
		
		//convert time from local to UTC and format as yyyy-MMM-dd HH:mm:ss
		SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
		dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
		try 
		{
			// Formats the time in UTC and parses it back as local time, shifting the Date by the
			// local offset; at UTC+2, 14:00 local becomes a Date reading 12:00 local.
			ret.put("timestamp", dateFormatLocal.parse(dateFormatGmt.format(getTimestamp())));
		} catch (ParseException e) 
		{
			throw new JSONException(e);
		}
		ret.put("severity", SEV_STRINGS[getSeverity()-1]);
		if (getConciseSource() != null && getConciseSource().length() > 0)
		{
			ret.put("source", getConciseSource());
		}
		if (getThrowable() != null)
		{
			// Same duplicate check as printTo, but uses getText, which in debug mode carries the
			// appended stack trace.
			if ( !(getText().equals(getThrowable().getClass().getName()) || getText().equals(getThrowable().getMessage())) )
				ret.put("message", getText());
		} else 
		{
			ret.put("message", getText());
		}
		if (getThrowable() != null)
		{
			ret.put("trace", getStackTrace());
		}
		
		return ret;
	}
	
	protected void addExtraJsonParts(JSONObject obj) throws JSONException
	{
		// override to add individual message subclass parts
	}
}
