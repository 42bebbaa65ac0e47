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
 * Models a target to be scanned.
 */
public final class ScanTarget implements IScanTarget {

	/**
	 * Create an instance.
	 * 
	 * @param scan
	 *            The scan that the target belongs to.
	 * @param strategy
	 *            The underlying strategy.
	 */
	ScanTarget(Scan scan, ScanTargetStrategy strategy) {
		m_scan = scan;
		m_strategy = strategy;
		// the strategy resolves the staging directory lazily through this provider
		m_strategy.setStagingProvider(new IStagingProvider() {

			@Override
			public File getStagingDirectory(boolean createIfNotExists) {
				return ScanTarget.this.getStagingDirectory(createIfNotExists);
			}

			@Override
			public File getStagingDirectory(boolean createIfNotExists, String directory) {
				return ScanTarget.this.getStagingDirectory(createIfNotExists, directory);
			}

		});

		// Builds the name from the first three characters of the name, the language type and the
		// path hash, e.g. "WebApp" + "java" + 12345 gives "Webjava12345". The name must be
		// non-null. m_languageType is still null here, so the type comes from the strategy.
		String type = getLanguageType() == null ? "" : getLanguageType(); //$NON-NLS-1$
		String name = getName().length() > 3 ? getName().substring(0, 3) : getName();
		m_workingDirectoryName = name+type+getPath().hashCode();
		m_buildInfoManager = new BuildInfoManager(this);
		m_error = new ErrorManager(this, scan);
		m_validationIssues = new ArrayList<IValidationIssue>();
		m_namespaces = new HashSet<String>();

	}
	
	public Scan getScan() {
		return m_scan;
	}

	public String getName() {
		return m_strategy.getName();
	}

	public String getType() {
		return m_strategy.getType();
	}

	public String getPath() {
		return m_strategy.getPath();
	}

	public String getStrategyClass() {
		return m_strategy.getStrategyClass();
	}

	public String getLanguageType() {
		return m_languageType == null ? m_strategy.getLanguageType() : m_languageType;
	}
	
	/**
	 * An invalid target cannot stay transformed, so invalidating it also drops the TRANSFORMED
	 * state.
	 */
	void setValid(boolean valid) {
		m_isValid = valid;
		if (!valid)
			setTransformed(false);
	}

	public boolean isValid() {
		return m_isValid;
	}
	
	public void setIsDirectoryTarget(boolean isDirectoryTarget) {
		m_isDirectoryTarget = isDirectoryTarget;
	}
	
	public boolean isDirectoryTarget() {
		return m_isDirectoryTarget;
	}

	public void setWorkingDirectoryName(String directoryName) {
		m_workingDirectoryName = directoryName;
	}
	
	public String getWorkingDirectoryName() {
		return m_workingDirectoryName;
	}
	
	public boolean isExcluded() {
		return m_isExcluded;
	}
	
	public ScanTargetStrategy getStrategy() {
		return m_strategy;
	}
	
	/**
	 * Child working directories nest under the parent's directory. The result is null when the
	 * root scan has no save location.
	 */
	File getWorkingDirectory() {
		if (m_parent == null) {
			SaveLocation saveLocation = m_scan.getSaveLocation();
			return saveLocation != null ? new File (saveLocation.getWorkLocation(), m_workingDirectoryName) : null;
		}
		File parentDir = m_parent.getWorkingDirectory();
		return parentDir != null ? new File(parentDir, m_workingDirectoryName) : null;
	}
	
	/**
	 * Passing true always sets TRANSFORMED. Passing false only acts when the state is TRANSFORMED,
	 * and then also marks the whole scan untransformed.
	 */
	public void setTransformed(boolean transformed) {
		if (transformed) {
			m_state = ITransformable.State.TRANSFORMED;
		} else {
			if (m_state == ITransformable.State.TRANSFORMED) {
				m_state = ITransformable.State.CONFIGURED;
				m_scan.setTransformed(false);
			}
		}
	}

	public ITransformable.State getState() {
		return m_state;
	}

	/**
	 * Create a new independent scan target from the specified strategy.
	 * 
	 * @param strategy
	 *            The strategy to create from.
	 * 
	 * @return The new scan target.
	 */
	ScanTarget newScanTarget(ScanTargetStrategy strategy) {
		return m_scan.newScanTarget(strategy);
	}

	/**
	 * Create a new child scan target.
	 * 
	 * @param strategy
	 *            The strategy to create from.
	 * @param isExcluded
	 *            Whether the child is excluded.
	 * 
	 * @return The new scan target, or null if it is already in the scan or
	 *         among the children.
	 */
	ScanTarget newChildScanTarget(ScanTargetStrategy strategy, boolean isExcluded) {
		// The target is created before the duplicate check and is dropped if the scan or the
		// children already hold an equal one. Equality uses path, strategy class and language
		// type.
		ScanTarget result = newScanTarget(strategy);
		result.m_isExcluded = isExcluded;
		// Locking on the scan makes the duplicate check and the add one step for all callers that
		// lock the scan.
		synchronized (m_scan) {
			if (m_scan.contains(result) || m_children.contains(result))
				return null;
			m_children.add(result);
			// Linking the parent makes the working directory nest under the parent's and chains
			// the error manager to the parent's.
			result.m_parent = this;
			result.m_error.m_parent = m_error;
			strategy.setParent(m_strategy);
		}
		return result;
	}

	public IScanTarget getParent() {
		return m_parent;
	}

	/**
	 * Returns the child targets that are not excluded.
	 * 
	 * @return The included children.
	 */
	public Collection<IScanTarget> getChildren() {
		// Returns a new list on each call; excluded children are left out.
		List<IScanTarget> result = new ArrayList<IScanTarget>();
		for (ScanTarget child : m_children) {
			if (!child.m_isExcluded)
				result.add(child);
		}
		return result;
	}

	public Collection<IScanTarget> getIncludedAndExcludedChildren() {
		List<IScanTarget> result = new ArrayList<IScanTarget>();
		result.addAll(m_children);
		return result;
	}

	boolean handlesIncludesExcludes() {
		return m_strategy.handlesIncludesExcludes();
	}
	
	StringPattern getAdjustedPattern(StringPattern original) {
		return m_strategy.getAdjustedPattern(original);
	}
	
	/**
	 * Container strategies add independent targets through a counting proxy, and the result is
	 * true only when none were added. Other strategies add children of this target, and the result
	 * is always true.
	 */
	public boolean findScanTargets(IScanTargetCollector collector, IProgress progress) {
		if (progress == null)
			progress = new NullProgress();
		if (m_strategy instanceof IScanTargetContainerStrategy) {
			ScanTargetProxy proxy = new ScanTargetProxy(this, collector);
			m_strategy.findScanTargets(proxy, progress);
			return proxy.getCount() == 0;
		}
		m_strategy.findScanTargets(new ScanTargetProxy2(this, collector), progress);
		return true;
	}

	public void findScanFiles(IProgress progress) {
		if (progress == null)
			progress = new NullProgress();
		// Errors, files, staging directory and issues are reset before collecting, so validity
		// reflects only errors reported during this collection.
		m_error.clearErrors();
		clearScanFiles(true, progress);
		m_validationIssues.clear();
		progress.resetStatus();
		Set<IScanFile> files = m_strategy.getScanFiles(new ScanTargetProxy2(this), progress);
		if (files != null) {
			m_files.addAll(files);
		}
		m_isValid = m_error.getErrors().isEmpty();
	}

	public Collection<IScanFile> getScanFiles() {
		return Collections.unmodifiableCollection(m_files);
	}

	/**
	 * Delete the staging directory and optionally clear the list of scan
	 * files.
	 * 
	 */
	synchronized void clearScanFiles(boolean all, IProgress progress) {
		// Deletes the parent of the staging directory, which holds every named staging
		// subdirectory and the marker file. When all is true, deletion happens only if
		// SystemUtil.shouldDeleteFiles(). On IOException the reference is kept and the error is
		// reported.
		if (m_stagingDirectory != null) {
			try {
				if (!all || SystemUtil.shouldDeleteFiles()) {
					File parentDirectory = m_stagingDirectory.getParentFile();
					if (progress != null)
						progress.setStatus(new Message(1, Messages.getMessage("cleaning.up", parentDirectory))); //$NON-NLS-1$
					DirectoryUtil.delete(parentDirectory);
				}
				m_stagingDirectory = null;
			} catch (IOException e) {
				m_error.reportError(e.getMessage(), e);
			}
		}
		if (all) {
			m_files.clear();
			setValid(false);
		}
	}

	public synchronized File getStagingDirectory(boolean create) {
		return getStagingDirectory(create, "d"); //$NON-NLS-1$
	}
	
	/**
	 * Gets the staging directory for the target.
	 * 
	 * @param create
	 *            Specifies if it should be created if it doesn't exist.
	 * @param directory
	 *            The name to use for the directory. I.e. if used in addition to
	 *            other calls with different names, then specifying this value
	 *            ensures a different directory.
	 * @return The staging directory.
	 */
	public synchronized File getStagingDirectory(boolean create, String directory) {
		// Once created, the same directory is returned whatever name is passed. The name only
		// counts on the first creating call.
		if (m_stagingDirectory != null)
			return m_stagingDirectory;
		if (!create)
			return null;

		SaveLocation loc = m_scan.getSaveLocation();
		// Falls back to the JVM temp directory when the scan has no save location.
		File parent = loc == null ? new File(System.getProperty("java.io.tmpdir")) : loc.getWorkLocation(); //$NON-NLS-1$
		String name = StringUtil.shortenString(getName(), 5, ""); //$NON-NLS-1$
		// Layout is <parent>/_<shortened name><path hash>/<directory>, e.g. ".../_MyApp12345/d"
		// for the default name.
		m_stagingDirectory = new File(parent, '_'
				+ name + getPath().hashCode() + "/" + directory); //$NON-NLS-1$
		parent = m_stagingDirectory.getParentFile();
		parent.mkdirs();
		try {
			try {
				// A leftover directory is deleted so staging starts empty. The marker file holding
				// the target name is written even if the delete fails. IOExceptions are only
				// logged, and the directory is still returned.
				if (m_stagingDirectory.exists())
					DirectoryUtil.delete(m_stagingDirectory);
			} finally {
				IOUtil.write(new ByteArrayInputStream(getName().getBytes()), new File(
						parent, ".appscanstaging")); //$NON-NLS-1$
			}
		} catch (IOException e) {
            m_scan.getLogManager().log(new Message(e));
		}
		return m_stagingDirectory;
	}

	public BuildInfoManager getBuildInfoManager() {
		return m_buildInfoManager;
	}

	public IErrorManager getErrorManager() {
		return m_error;
	}

	public void accept(ScanModelVisitor visitor) {
		// An excluded target and its whole subtree are skipped unless the visitor asks to visit
		// excluded targets.
		if (!m_isExcluded || visitor.shouldVisitExcluded()) {
			visitor.internalVisit(this);
			for (ScanTarget child : m_children) {
				child.accept(visitor);

			}
			visitor.internalPostVisit(this);
		}
	}

	/**
	 * Compares supplied scan target to <code>this</code>. Two scan targets are
	 * equal if their paths are equal, their strategy classes match ignoring
	 * case, and their language types are equal.
	 * 
	 * @param o
	 *            the <code>ScanTarget</code> to compare to.
	 * 
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ScanTarget))
			return false;
		ScanTarget t = (ScanTarget) o;
		// The same path with a different strategy class, compared ignoring case, is never equal.
		// Otherwise path and language type decide.
		if (t.getPath().equals(getPath()) && !t.getStrategyClass().equalsIgnoreCase(getStrategyClass()))
			return false;
		if (t.getLanguageType() != null)
			return t.getPath().equals(getPath()) && t.getLanguageType().equals(getLanguageType());
		else if (getLanguageType() != null)
			return t.getPath().equals(getPath()) && getLanguageType().equals(t.getLanguageType());
		else
			return t.getPath().equals(getPath());
	}

	/**
	 * Returns hash code for a <code>ScanTarget</code>, which is the hash code
	 * of its path.
	 * 
	 */
	@Override
	public int hashCode() {
		// Hashing on the path alone keeps equal targets in the same bucket, since equal targets
		// always share a path.
		return this.getPath().hashCode();
	}

	/**
	 * Returns a string representation of this scan target
	 * 
	 */
	@Override
	public String toString() {
		return getName() + " [" + m_strategy.getStrategyClass() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void dispose(IProgress progress) {
		accept(new DisposeVisitor(false, progress));
	}
	
	public void inject(String key) {
	}
	
	public Collection<IValidationIssue> getValidationIssues() {
		return m_validationIssues;
	}

	public Collection<String> getNameSpaces() {
		return m_namespaces;
	}
	
	private Scan m_scan;
	private ScanTargetStrategy m_strategy;
	private ScanTarget m_parent;
	private List<ScanTarget> m_children;
	private List<IScanFile> m_files;
	private boolean m_isValid;
	private boolean m_isDirectoryTarget;
	private String m_workingDirectoryName;
	private BuildInfoManager m_buildInfoManager;
	private ErrorManager m_error;
	private File m_stagingDirectory;
	private Collection<IValidationIssue> m_validationIssues;
	private Collection<String> m_namespaces;

	String m_languageType;
	private boolean m_isExcluded;
	private ITransformable.State m_state;
	

	{

		// Instance initializers run before the constructor body, so these fields are set before
		// the constructor reads the language type or builds the managers.
		m_languageType = null;
		m_isExcluded = false;
		m_isValid = false;
		m_isDirectoryTarget = false;
		m_state = ITransformable.State.CONFIGURED;
		m_parent = null;
		m_children = new ArrayList<ScanTarget>();
		m_files = new ArrayList<IScanFile>();
		m_stagingDirectory = null;
		
	}

};
