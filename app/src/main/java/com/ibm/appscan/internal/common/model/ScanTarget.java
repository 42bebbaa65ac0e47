package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.NullProgress;
import com.ibm.appscan.common.error.IErrorManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.IScanTargetCollector;
import com.ibm.appscan.common.model.IScanTargetContainerStrategy;
import com.ibm.appscan.common.model.IStagingProvider;
import com.ibm.appscan.common.model.ITransformable;
import com.ibm.appscan.common.model.SaveLocation;
import com.ibm.appscan.common.model.ScanModelVisitor;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.model.validation.IValidationIssue;
import com.ibm.appscan.common.utils.DirectoryUtil;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.common.utils.StringUtil;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This object models a target in a scan.  
 * A "target" could be a simple file, a directory or a class.
 * Depending on the type of target and/or runtime platform, some of the fields
 * may be null.
 */
public final class ScanTarget implements IScanTarget
{	
	
	private Scan m_scan;
	
	//String fields that are specific to this instance.
	private ScanTargetStrategy m_strategy;
	String m_languageType     = null;
	private boolean   m_isExcluded      = false;
	private boolean   m_isValid         = false;
	private boolean   m_isDirectoryTarget = false;
	private String  m_workingDirectoryName;
	
	private ITransformable.State m_state = State.CONFIGURED;
	
	private ScanTarget m_parent = null; // null when not a child
	private List<ScanTarget> m_children = new ArrayList<ScanTarget>();
	
	private List<IScanFile> m_files = new ArrayList<IScanFile>();
	
	
	private File m_stagingDirectory = null;  //if non-null then scan files have been assembled
	private BuildInfoManager m_buildInfoManager;
	private ErrorManager m_error;
	private Collection<IValidationIssue> m_validationIssues;
	private Collection<String> m_namespaces;

	/**
	 * This constructor provides all information required to specify a Scan Target.
	 * This constructor is for a target and its scan target strategy type.
	 *  
	 * @param scan - the source of the ScanTarget
	 * @param strategy - the strategy for the target
	 */
	ScanTarget(Scan scan, ScanTargetStrategy strategy) {
		m_scan = scan;
		m_strategy = strategy;
		m_strategy.setStagingProvider(new IStagingProvider() {
			public File getStagingDirectory(boolean create) {
				return ScanTarget.this.getStagingDirectory(create);
			}
			public File getStagingDirectory(boolean create, String facet) {
				return ScanTarget.this.getStagingDirectory(create, facet);
			}
		});
		
		m_workingDirectoryName = createWorkingDirectoryName();
		m_buildInfoManager = new BuildInfoManager(this);
		m_error = new ErrorManager(this, scan);
		
		m_validationIssues = new ArrayList<IValidationIssue>();
		m_namespaces = new HashSet<String>();
	}
	
	public Scan getScan() {
		return m_scan;
	}

	/**
	 * Get the target file name or directory.
	 * @return String path - may be null.
	 */
	public String getName() {
		return m_strategy.getName();
	}

	public String getType() {
		return m_strategy.getType();
	}
	
	/**
	 * Get the path to the target relative to the workspace - may be null.
	 * @return String path - may be null.
	 */
	public String getPath() {
		return m_strategy.getPath();
	}
	
	/**
	 * Get the strategy type.
	 * @return String strategy - may be null.
	 */
	public String getStrategyClass() {
		return m_strategy.getStrategyClass();
	}
	
	/**
	 * Get the language type
	 * @return - language type
	 */
	public String getLanguageType() {
		return (m_languageType == null)
			? m_strategy.getLanguageType()
			: m_languageType;
	}
	
	void setValid(boolean valid) {
		m_isValid = valid;
		if (!valid)
			setTransformed(false);
	}
	
	/**
	 * Determine if the target is valid.
	 * @return boolean determine whether target is valid where,
	 * <code>true</code> - is valid
	 * <code>false</code> - is not valid
	 */
	public boolean isValid() {
		return m_isValid;
	}
	
	/**
	 * Set the flag that this ScanTarget is a directory
	 * @param isDirectoryTarget true or false
	 */
	public void setIsDirectoryTarget(boolean isDirectoryTarget){
		m_isDirectoryTarget = isDirectoryTarget;
	}
	
	/**
	 * Determine if the target is a directory.
	 * @return boolean
	 * <code>true</code> - is a directory
	 * <code>false</code> - is not directory
	 */
	public boolean isDirectoryTarget() {
		return m_isDirectoryTarget;
	}
	
	public void setWorkingDirectoryName(String name) {
		m_workingDirectoryName = name;
	}
	
	public String getWorkingDirectoryName() {
		return m_workingDirectoryName;
	}

	/**
	 * Determines whether this scan target is excluded or not.
	 * @return boolean
	 * <code>true</code> - is excluded
	 * <code>false</code> - is not excluded
	 */
	public boolean isExcluded() {
		return m_isExcluded;
	}
	
	public ScanTargetStrategy getStrategy() {
		return m_strategy;
	}
	
	File getWorkingDirectory() {
		if (m_parent == null) {
			SaveLocation location = m_scan.getSaveLocation();
			if (location != null)
				return new File(location.getWorkLocation(), m_workingDirectoryName);
		}
		else {
			File parent = m_parent.getWorkingDirectory();
			if (parent != null)
				return new File(parent, m_workingDirectoryName);
		}
		return null;
	}
	
	public void setTransformed(boolean transform) {
		if (transform)
			m_state = State.TRANSFORMED;
		else if (m_state == State.TRANSFORMED) {
			m_state = State.CONFIGURED;
			m_scan.setTransformed(false);
		}
	}
	
	public State getState() {
		return m_state;
	}
	
	ScanTarget newScanTarget(ScanTargetStrategy strategy) {
		return m_scan.newScanTarget(strategy);
	}
	
	ScanTarget newChildScanTarget(ScanTargetStrategy strategy, boolean isExcluded) {
		ScanTarget child = newScanTarget(strategy);
		child.m_isExcluded = isExcluded;
		
		synchronized (m_scan) {
			if (m_scan.contains(child) || m_children.contains(child))
				return null;
			else {
				m_children.add(child);
				child.m_parent = this;
				child.m_error.m_parent = m_error;
				strategy.setParent(m_strategy);
				return child;
			}	
		}
	}
	
	public IScanTarget getParent() {
		return m_parent;
	}
	
	public Collection<IScanTarget> getChildren() {
		List<IScanTarget> children = new ArrayList<IScanTarget>();
		for (ScanTarget target : m_children)
			if (!target.m_isExcluded)
				children.add(target);
		return children;
	}
	
	public Collection<IScanTarget> getIncludedAndExcludedChildren() {
		List<IScanTarget> children = new ArrayList<IScanTarget>();
		children.addAll(m_children);
		return children;
	}
	
	boolean handlesIncludesExcludes() {
		return m_strategy.handlesIncludesExcludes();
	}
	
	StringPattern getAdjustedPattern(StringPattern pattern) {
		return m_strategy.getAdjustedPattern(pattern);
	}
	
	public boolean findScanTargets(IScanTargetCollector collector, IProgress progress) {
		if (progress == null)
			progress = new NullProgress();
		
		if (m_strategy instanceof IScanTargetContainerStrategy) {
			ScanTargetProxy proxy = new ScanTargetProxy(this, collector);
			m_strategy.findScanTargets(proxy, progress);
			return proxy.getCount() == 0;
		}
		else {
			m_strategy.findScanTargets(new ScanTargetProxy2(this, collector), progress);
			return true;
		}
	}
	
	public void findScanFiles(IProgress progress) {
		if (progress == null)
			progress = new NullProgress();
		
		// clear errors
		m_error.clearErrors();
		clearScanFiles(true, progress);
		
		m_validationIssues.clear();
		progress.resetStatus();
		Set<IScanFile> files =  m_strategy.getScanFiles(new ScanTargetProxy2(this), progress);
		if (files != null) {
			m_files.addAll(files);
		}
		
		m_isValid = m_error.getErrors().isEmpty();
	}
	
	public Collection<IScanFile> getScanFiles() {
		return Collections.unmodifiableCollection(m_files);		
	}
	
	/**
	 * Remove temporary scan files and set valid to <code>false</code>
	 * @param clearAll if <code>false</code> only the staging directory is removed
	 */
	synchronized void clearScanFiles(boolean clearAll, IProgress progress) {
		if (m_stagingDirectory != null) {
			
			try {
				if (!clearAll || SystemUtil.shouldDeleteFiles()) {
					File toDelete = m_stagingDirectory.getParentFile();
					if (progress != null)
						progress.setStatus(new Message(Message.INFO, Messages.getMessage("cleaning.up", toDelete)));
					DirectoryUtil.delete(toDelete);
				}
				m_stagingDirectory  = null;
			}
			catch (IOException io) {
				m_error.reportError(io.getMessage(), io);
			}
		}
		
		if (clearAll) {
			m_files.clear();
			setValid(false);
		}
	}
	
	
	/**
	 * @return top level staging directory
	 */
	public synchronized File getStagingDirectory(boolean create) {
		return getStagingDirectory(create, "d");
	}
	
	
	public synchronized File getStagingDirectory(boolean create, String facet) {
		File parent;
		
		if ((m_stagingDirectory == null) && create) {
			SaveLocation location = m_scan.getSaveLocation();
			if (location == null)
				parent = new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
			else
				parent = location.getWorkLocation();
			
			String name = StringUtil.shortenString(getName(), 5, ""); //$NON-NLS-1$
			m_stagingDirectory = new File(parent, '_' + name + getPath().hashCode() + "/" + facet); //$NON-NLS-1$
			
			parent = m_stagingDirectory.getParentFile();
			parent.mkdirs();
			
			try {
				try{
					if(m_stagingDirectory.exists()) DirectoryUtil.delete(m_stagingDirectory);
				} finally{
					IOUtil.write(new ByteArrayInputStream(getName().getBytes()), new File(parent, ".appscanstaging")); //$NON-NLS-1$
				}
			}
			catch (IOException io) {
				m_scan.getLogManager().log(new Message(io));
			}
		}
		return m_stagingDirectory;
	}
	
	public BuildInfoManager getBuildInfoManager() {
		return m_buildInfoManager;
	}
	
	@Override
	public IErrorManager getErrorManager() {
		return m_error;
	}
	
	public void accept(ScanModelVisitor visitor) {
		if (!m_isExcluded || visitor.shouldVisitExcluded()) {
			visitor.internalVisit(this);
			for (ScanTarget child : m_children)
				child.accept(visitor);
			visitor.internalPostVisit(this);
		}
	}
	
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		
		if (obj instanceof ScanTarget) {
			ScanTarget other = (ScanTarget)obj;
			
			if (other.getPath().equals(getPath()) && !other.getStrategyClass().equalsIgnoreCase(getStrategyClass()))
				return false;
			
			if (other.getLanguageType() != null)
				return (other.getPath().equals(getPath())) && other.getLanguageType().equals(getLanguageType());
			else if (getLanguageType() != null)
				return (other.getPath().equals(getPath())) && getLanguageType().equals(other.getLanguageType());
			else
				return other.getPath().equals(getPath());
		}
		return false;
	}
	
	public int hashCode() {
		/* Unique entries are defined by path right now.  This happens to be the easiest way to hash */
		return getPath().hashCode();
	}
	
	public String toString() {
		return getName() + " [" + m_strategy.getStrategyClass() + "]";		 
	}


	public void dispose(IProgress progress) {
		accept(new DisposeVisitor(false, progress));
	}
	
	public void inject(String path) {
		// Does nothing.
	}
	
	public Collection<IValidationIssue> getValidationIssues() {
		return m_validationIssues;
	}
	
	public Collection<String> getNameSpaces() {
		return m_namespaces;
	}

	// Short name from the first characters of the target name, non-ASCII characters replaced by 'z'
	private String createWorkingDirectoryName() {
		String lang = getLanguageType() == null ? "" : getLanguageType();
		String trimmedName = getName().length() > 3 ? getName().substring(0, 3) : getName();
		for (char c : trimmedName.toCharArray()) {
			if (c < '\u0000' || c > '\u007F')
				trimmedName = trimmedName.replace(c, 'z');
		}
		return trimmedName + lang + getPath().hashCode();
	}
}
