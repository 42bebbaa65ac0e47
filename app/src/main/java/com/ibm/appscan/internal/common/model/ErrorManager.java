/*
 * Keeps the errors reported against one scan target and carries error counts up a chain of
 * observers. Every reportError overload ends in the six-argument reportErrorWithHelp, which builds
 * a Message tagged with the target path and passes it to logError; there the parent observer is
 * told of one more error and the message goes to the scan's log. Child managers report to this one
 * through notifyIncrement and notifyDecrement, which update childErrorCount and relay upward
 * naming this manager's target, so getTotalErrors counts own errors plus those of all descendants.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.error.IErrorManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScanTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ErrorManager implements IErrorManager, IErrorObserver {

	IErrorObserver m_parent=null;
	private List<Message> m_errors = new ArrayList<Message>();
	private IScanTarget m_target;
	/**
	 * Errors held by descendant managers: raised by one on each child increment and lowered by the
	 * delta of each child decrement.
	 */
	private long childErrorCount = 0;
	
	ErrorManager(IScanTarget target, IErrorObserver parent) {
		
		this.m_target = target;
		this.m_parent = parent;
	}
	
	@Override
	public void notifyIncrement(IScanTarget target) {
	
		childErrorCount++;
		// The parent is told about this manager's target, not the child's, so each level reports
		// its own target upward.
		m_parent.notifyIncrement(m_target);
	}
	
	private void logError(Message error) {
		
		// ArrayList.add returns true, so each reported message is counted and logged.
		if (m_errors.add(error)) {
		
			m_parent.notifyIncrement(m_target);
			m_target.getScan().getLogManager().log(error);
		}
			
	}
	
	
	@Override
	public void reportError(String error) {
		reportErrorWithHelp(error, (String) null);
	}
	
	@Override
	public void reportError(String error, String buildInfoKey) {
		reportErrorWithHelp(error, buildInfoKey, (String) null);
	}
	
	@Override
	public void reportError(String error, File file) {
		reportErrorWithHelp(error, file, (String) null);
	}
	
	@Override
	public void reportError(String error, File file, int lineNumber) {
		reportErrorWithHelp(error, file, lineNumber, (String) null);
	}

	@Override
	public void reportError(String error, Throwable th) {
		reportErrorWithHelp(error, th, (String) null);
	}	

	@Override
	public void reportError(String error, String buildInfoKey,
				File file, int lineNumber, Throwable th) {
		reportErrorWithHelp(error, buildInfoKey, file, lineNumber, th, (String) null);
	}
	
	@Override
	public void reportErrorWithHelp(String error, String helpID) {
		// Every overload passes 0 as the line number when none is known.
		reportErrorWithHelp(error, (String) null,(File) null, 0, (Throwable) null, helpID);
	}
	
	@Override
	public void reportErrorWithHelp(String error, String buildInfoKey, String helpID) {
		reportErrorWithHelp(error, buildInfoKey, (File) null, 0, (Throwable) null, helpID);
	}
	
	@Override
	public void reportErrorWithHelp(String error, File file, String helpID) {
		reportErrorWithHelp(error, (String) null, file, 0, (Throwable) null, helpID);
	}
	
	@Override
	public void reportErrorWithHelp(String error, File file, int lineNumber, String helpID) {
		reportErrorWithHelp(error, (String) null, file, lineNumber, (Throwable) null, helpID);
	}

	@Override
	public void reportErrorWithHelp(String error, Throwable th, String helpID) {
		reportErrorWithHelp(error, (String) null, (File) null, 0, th, helpID);
	}
	
	@Override
	public void reportErrorWithHelp(String error, String buildInfoKey,
				File file, int lineNumber, Throwable th, String helpID) {
				
		Message message = new Message(error, th); 
		
		message.setMessageSource(message.new MessageSource(m_target.getPath(), buildInfoKey, file == null ? null : file.getPath(), lineNumber));
	
		message.setHelpID(helpID);
		logError(message);
	}

	@Override
	public void notifyDecrement(IScanTarget target, int delta) {
		
		// The delta may not exceed the counted child errors; this is checked only when assertions
		// are enabled.
		assert(childErrorCount >= delta);
		childErrorCount -= delta;
		m_parent.notifyDecrement(m_target, delta);
	}
	
	void clearErrors() {
		// Only this manager's own errors are cleared, and they go up as one decrement; with 3 own
		// and 2 child errors, the parent gets a delta of 3 and the total becomes 2.
		int errors = m_errors.size();	
		if (errors > 0) {
			m_errors.clear();
			m_parent.notifyDecrement(m_target, errors);
		}
	}

	@Override	
	public Collection<Message> getErrors() {
		return Collections.unmodifiableList(m_errors);
	}
	
	@Override
	public long getTotalErrors() {
		return m_errors.size() + childErrorCount;
	}
}
