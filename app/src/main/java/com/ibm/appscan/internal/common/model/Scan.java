/*
 * Keeps a scan's model: an ordered list of top-level targets, change and error listeners,
 * per-target custom settings and two save locations from which the scan state is derived. Adding,
 * removing or modifying a target marks the model dirty and notifies change listeners. Error
 * listeners hear only when a target's error count reaches one or drops to zero. Marking the scan
 * transformed parks the current location in m_prevLocation. Saving or closing calls dispose, which
 * writes marker and settings files into that older work directory and packs it into the location's
 * file. It then copies the work location to the new location, or, when there is no new location,
 * disposes the targets and may delete the files.
 */
package com.ibm.appscan.internal.common.model;

import com.hcl.appscan.common.scm.ScmUtil;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.logging.ILogManager;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.CustomTargetInfo;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.IScanModelVisitable;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.ITransformable;
import com.ibm.appscan.common.model.SaveLocation;
import com.ibm.appscan.common.model.ScanModelVisitor;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.event.IScanChangedListener;
import com.ibm.appscan.common.model.event.IScanErrorListener;
import com.ibm.appscan.common.model.event.ScanChangedEvent;
import com.ibm.appscan.common.model.event.ScanErrorEvent;
import com.ibm.appscan.common.model.utils.VisitingWriter;
import com.ibm.appscan.common.model.xml.IrsWriter;
import com.ibm.appscan.common.utils.DirectoryUtil;
import com.ibm.appscan.common.utils.PackageUtil;
import com.ibm.appscan.common.utils.PresetUtil;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.TransformerException;

public final class Scan implements IScan, IErrorObserver {

	/**
	 * Copy-on-write lists let a listener add or remove listeners during a notification loop
	 * without a ConcurrentModificationException.
	 */
	private List<IScanChangedListener> m_changeListeners = new CopyOnWriteArrayList<IScanChangedListener>();

	private List<IScanErrorListener> m_errorListeners = new CopyOnWriteArrayList<IScanErrorListener>();

	/*
	 * List of scan targets that are part of this scan.
	 */
	private LinkedList<IScanTarget> m_targets;

	/*
	 * Working directory names of scan targets that are no longer part of this scan.
	 */
	private List<String> m_toDelete;

	/*
	 * True if this model is incomplete.
	 */
	boolean m_incomplete;

	/*
	 * True if the model has been modified since the last save.
	 */
	private boolean m_dirty;

	/*
	 * This object's previous save location.
	 */
	private SaveLocation m_prevLocation;

	/*
	 * This model's save location. If null, no save location has been set.
	 */
	private SaveLocation m_location;

	/*
	 * Map of scan target paths to custom target info
	 */
	private Map<String, CustomTargetInfo> m_customTargetInfos;
	
	/**
	 * Re-initialised after each save and closed by dispose before the work directory is packed.
	 */
	private ScanLogManager m_logManager;

	/**
	 * Default constructor.
	 */
	public Scan() {
		m_targets = new LinkedList<IScanTarget>();
		m_toDelete = new ArrayList<String>();
		m_dirty = false;
		m_incomplete = false;
		m_prevLocation = null;
		m_location = null;
		// Left null so getCustomTargetInfos loads it lazily from the work directory on first use.
		m_customTargetInfos = null;
		m_logManager = new ScanLogManager(this);
	}
	
	public void addScanChangedListener(IScanChangedListener listener) {
		m_changeListeners.add(listener);
	}
	public void removeScanChangedListener(IScanChangedListener listener) {
		m_changeListeners.remove(listener);
	}

	public void addScanErrorListener(IScanErrorListener listener) {
		m_errorListeners.add(listener);
	}
	public void removeScanErrorListener(IScanErrorListener listener) {
		m_errorListeners.remove(listener);
	}
	
	public ScanTarget newScanTarget(ScanTargetStrategy strategy) {
		return new ScanTarget(this, strategy);
	}
	
	boolean contains(final IScanTarget query) {
		// A one-element array carries the flag out of the anonymous visitor, because captured
		// locals must be effectively final.
		final boolean[] found = {false};
		
		accept(new ScanModelVisitor(){
			@Override
			public void visit(IScanTarget target) {
				if (target.equals(query))
					found[0] = true;
			}
		});
		
		return found[0];
	}
	
	/**
	 * A target that has a parent, or that equals any target reached by accept, is rejected.
	 * addFirst puts the newest target first in getScanTargets. setTransformed(false) returns a
	 * transformed scan to its configured location.
	 */
	public synchronized boolean addScanTarget(IScanTarget target) {
		// only allow top-level targets that are not already present
		if (target.getParent() == null && !contains(target)) {
			m_targets.addFirst(target);
			fireScanTargetAdded(target);
			setTransformed(false);
			
			return true;
		}
		
		return false;
	}

	/**
	 * Refused while TRANSFORMED. The working directory name is queued so the next save deletes it,
	 * and the custom info is dropped, which may first load the map from disk.
	 */
	public synchronized boolean removeScanTarget(IScanTarget target) {
		if (getState() == State.TRANSFORMED)
			return false;
		
		if (m_targets.remove(target)) {
			m_dirty = true;
			m_toDelete.add(target.getWorkingDirectoryName());
			getCustomTargetInfos().remove(target.getPath());
			ScanChangedEvent event = new ScanChangedEvent(this, target);
			for (IScanChangedListener listener : m_changeListeners) {
				listener.scanTargetRemoved(event);
			}
			
			return true;
		}
		
		return false;
	}
	
	public Collection<IScanTarget> getScanTargets() {
		return Collections.unmodifiableList(m_targets);
	}
	
	public boolean isEmpty() {
		return m_targets.isEmpty();
	}
	
	public boolean isIncomplete() {
		return m_incomplete;
	}
	
	public boolean isDirty() {
		return m_dirty;
	}
	
	public void markAsClean() {
		m_dirty = false;
	}
	
	/**
	 * m_prevLocation keeps only the first differing location. For example, with A current, setting
	 * B gives prev A and current B; a later C leaves prev at A.
	 */
	private void internalSetSaveLocation(SaveLocation location){
		if (m_prevLocation == null && m_location != null && !m_location.equals(location))
			m_prevLocation = m_location;
		m_location = location;
	}
	
	/**
	 * A null location is ignored, and no change is allowed while the scan is transformed.
	 */
	public void setSaveLocation(SaveLocation location) {
		if (location != null && getState() != State.TRANSFORMED)
			internalSetSaveLocation(location);
	}
	
	public SaveLocation getSaveLocation() {
		// While transformed m_location is null, so the parked location is reported.
		return m_location == null ? m_prevLocation : m_location;
	}
	
	private synchronized void internalSave(SaveLocation location, boolean transferWorkLocation, IProgress progress) throws IOException {
		if (location == null)
			throw new IOException(Messages.getMessage("no.save.location")); //$NON-NLS-1$
		
		// With transferWorkLocation false, dispose gets no new location, so it runs the clear-all
		// path on the old location instead of copying it.
		if (m_prevLocation != null)
			dispose(m_prevLocation, (transferWorkLocation ? location : null), progress);
		
		VisitingWriter writer = new VisitingWriter(this, location, new ConfiguredScanWriter(m_customTargetInfos));
		writer.write(progress);
		// Deletion of removed targets' directories follows the write. The finally block empties
		// the queue even if a delete throws.
		m_dirty = false;

		// for anything that was deleted, make sure the old directory is already deleted
		File dir = location.getWorkLocation();
		try {
			for (String name : m_toDelete) {
				File workingDir = new File(dir, name);
				if (workingDir.exists())
					DirectoryUtil.delete(new File(dir, name));
			}
		} finally {
			m_toDelete.clear();
		}
	}
	
	public void save(IProgress progress) throws IOException {
		// Throws through internalSave when no location is set, for instance while the scan is
		// transformed.
		internalSave(m_location, true, progress);
		m_logManager.init();
	}

	public void saveTo(IScan newScan, IProgress progress) throws IOException {
		// Only a NEW scan can receive the save. This scan's own location fields are left as they
		// are.
		if (newScan.getState() != State.NEW)
			throw new IOException(Messages.getMessage("err.saveto")); //$NON-NLS-1$
		
		internalSave(newScan.getSaveLocation(), false, progress);
	}
	
	@Override
	public ILogManager getLogManager() {
		return m_logManager;
	}
	
	void fireScanTargetModified(IScanTarget changed) {
		// Each fire method sets the dirty flag before notifying, so listeners already see
		// isDirty() as true.
		m_dirty = true;
		ScanChangedEvent event = new ScanChangedEvent(this, changed);
		for (IScanChangedListener listener : m_changeListeners) {
			listener.scanTargetModified(event);
		}
	}
	
	void fireScanTargetAdded(IScanTarget added) {
		m_dirty = true;
		ScanChangedEvent event = new ScanChangedEvent(this, added);
		for (IScanChangedListener listener : m_changeListeners) {
			listener.scanTargetAdded(event);
		}
	}
	
	private void fireScanStateChanged() {
		// State events carry no target.
		ScanChangedEvent event = new ScanChangedEvent(this, null);
		for (IScanChangedListener listener : m_changeListeners) {
			listener.scanStateChanged(event);
		}
	}
	
	public void setTransformed(boolean transform) {
		// CONFIGURED plus true moves m_location into m_prevLocation and marks every target
		// transformed. TRANSFORMED plus false restores it. Any other combination, such as a NEW
		// scan asked to transform, does nothing.
		if (getState() == State.CONFIGURED && transform){
			internalSetSaveLocation(null);
			accept(new ScanModelVisitor(){
				@Override
				public void visit(IScanTarget target) {
					target.setTransformed(true);
				}
			});
			fireScanStateChanged();
		} else if (getState() == State.TRANSFORMED && !transform){
			m_location = m_prevLocation;
			m_prevLocation = null;
			fireScanStateChanged();
		}
	}
	
	public State getState(){
		// Parked location only gives TRANSFORMED. A location with at least one target gives
		// CONFIGURED. Everything else, including a location with no targets, is NEW.
		if (m_location == null && m_prevLocation != null)
			return State.TRANSFORMED;
		if (m_location != null && !m_targets.isEmpty())
			return State.CONFIGURED;
		return State.NEW;
	}
	
	private void readCustomTargetInfo(File directory){
		File file = new File(directory, ".customtargetinfo"); //$NON-NLS-1$
		// A missing file leaves the map empty. A parse error clears any partially read entries,
		// while FileNotFoundException only logs.
		if (file.exists()){
			CustomTargetInfoReader itr = new CustomTargetInfoReader(file, m_customTargetInfos);
			try {
				itr.read();
			} catch (FileNotFoundException e) {
				m_logManager.log(new Message(e));
			} catch (XMLStreamException e) {
				m_customTargetInfos.clear();
				m_logManager.log(new Message(e));
			}
		}
	}
	
	private synchronized Map<String, CustomTargetInfo> getCustomTargetInfos() {
		// Prefers the current location's work directory and falls back to the parked one.
		if (m_customTargetInfos == null) {
			m_customTargetInfos = new Hashtable<String, CustomTargetInfo>();
			if (m_location != null)
				readCustomTargetInfo(m_location.getWorkLocation());
			else if (m_prevLocation != null)
				readCustomTargetInfo(m_prevLocation.getWorkLocation());
		}
		
		return m_customTargetInfos;
	}
	
	public CustomTargetInfo getCustomTargetInfo(String targetPath) {
		Map<String, CustomTargetInfo> map = getCustomTargetInfos();
		// Get-or-create runs under the map's lock so concurrent callers share one CustomTargetInfo
		// per path.
		synchronized (map) {
			CustomTargetInfo info = map.get(targetPath);
			if (info == null){
				info = new CustomTargetInfo();
				map.put(targetPath, info);
			}
			return info;
		}
	}

	/**
	 * @see IScanModelVisitable#getParent()
	 */
	public IScanModelVisitable getParent() {
		return null;
	}
	
	public void accept(ScanModelVisitor visitor) {
		// The scan is visited first, then its targets in list order (newest first), then
		// postVisit.
		visitor.visit(this);
		for (IScanTarget target : m_targets){
			target.accept(visitor);
		}
		visitor.postVisit(this);
	}
	
	public void notifyIncrement(IScanTarget target) {
		// Fires only on the step to exactly one error. For example, counts rising 1, 2, 3 produce
		// one errorOccurred event for that target.
		if ( target.getErrorManager().getTotalErrors() == 1 ) {
			ScanErrorEvent event = new ScanErrorEvent(this, target);
			for (IScanErrorListener listener : m_errorListeners) {
				listener.errorOccurred(event);
			}
		}
	}
	
	public void notifyDecrement(IScanTarget target, int errorsAvoided) {
		// Fires errorsCleared once the target's count is back to zero.
		if ( target.getErrorManager().getTotalErrors() == 0 ) {
			ScanErrorEvent event = new ScanErrorEvent(this, target);
			for (IScanErrorListener listener : m_errorListeners) {
				listener.errorsCleared(event);
			} 
		}
	}
	private IScanTarget getScaTarget(){//This is done to check whether the selected thirdPartyTargets
		// have any files or not
		Collection<IScanTarget> targets = getScanTargets();
		IScanTarget thirdPartyLibTarget = null;

		for (IScanTarget target : targets) {
			// Exact, case-sensitive name match; the first match wins and null means none.
			if("ThirdPartyLib".equals(target.getName())){
				thirdPartyLibTarget = target;
				break;
			}
			
		}
		return  thirdPartyLibTarget;
	}
	
	private boolean isScaTargetEmpty() {
		IScanTarget scaTarget = getScaTarget();
		// A missing third-party target and one with zero files both count as empty.
		int scaFileCount = scaTarget != null ? scaTarget.getScanFiles().size() : 0;
		return scaFileCount == 0;
	}
	private void dispose(SaveLocation location, SaveLocation newLocation, IProgress progress) throws IOException {		
		// No new location means clear-all: targets are disposed and, depending on system settings,
		// the package and work directory are deleted.
		boolean clearAll = newLocation == null;
		
		if (clearAll)
			accept(new DisposeVisitor(true, progress));
		
		// A null location skips all disk work, but the parked location is still cleared below.
		if (location != null){
			m_logManager.close();
			
			File directory = location.getWorkLocation();
			if (directory.exists()){
				if (SystemUtil.shouldDeleteFiles()) {
					// If the stage directory cannot be deleted, packaging still goes ahead and the
					// deletion is retried at JVM exit.
					File stager = new File(directory, "stage"); //$NON-NLS-1$
					if(stager.exists()) {
						try {
							DirectoryUtil.delete(stager);
						} catch (IOException e) {
							CommonCore.getIOConsole().println(e.getMessage());
							// Retry the deletion when the JVM exits
							stager.deleteOnExit();
						}
					}
				}
				
				try {
					new IrsWriter().write(directory);
				} catch (IOException | ParserConfigurationException | TransformerException e) {
					// Write failures are only printed so packaging continues.
					CommonCore.getIOConsole().println(e.getMessage()); 
				}
				// Check for .apsetting hint file if .apsetting was not supplied 
				File[] customsettingsFiles = DirectoryUtil.getMatchingFiles(directory, "custom.apsettings"); //$NON-NLS-1$
				// The preset hint is checked only when no custom.apsettings file is present.
				if (customsettingsFiles.length == 0) {
					PresetUtil.checkPresetHint(directory);
				}
				
				if(SystemUtil.isSecretsScanningDisabled()) {
					// createNewFile returns false for an existing marker, so repeated disposal
					// does not fail.
					new File(directory, ".nosecrets").createNewFile();//$NON-NLS-1$
				}
				if(SystemUtil.isSecretsScanningEnabled()) {
					new File(directory, ".secrets").createNewFile();//$NON-NLS-1$
				}
				if (SystemUtil.isSecretsOnly()) {
					new File(directory, ".secretsonly").createNewFile();//$NON-NLS-1$
				}
				if(com.hcl.appscan.common.scm.ScmUtil.getRepositoryUrl()!=null) {
					File scmSettings = new File(directory, ".scmsettings"); //$NON-NLS-1$
					ScmUtil.writeScmSettings(scmSettings);
				}
				// Set the flag for static-analysis-only if sca target is empty
				if (isScaTargetEmpty()) {
					SystemUtil.setStaticAnalysisOnly();
				}
			
				// Every file written above must exist before this call to be included in the
				// package.
				PackageUtil.pack(directory, location.getFile());
				
				if (clearAll){
					if (SystemUtil.shouldDeleteScanFile()) {
						System.clearProperty("DELETE_IRX"); //$NON-NLS-1$
						DirectoryUtil.delete(location.getFile());
					}
					if (SystemUtil.shouldDeleteFiles()) {
						DirectoryUtil.delete(directory);
					}
				} else
					newLocation.copyWorkLocation(location);
			}
		}
		
		// Clearing the parked location ends the TRANSFORMED state.
		m_prevLocation = null;
	}

	@Override
	public synchronized void close(IProgress progress) throws IOException {
		// Disposes the current or parked location with no new location, then empties all
		// collections and locations so getState reports NEW.
		dispose(getSaveLocation(), null, progress);
		
		m_changeListeners.clear();
		m_errorListeners.clear();
		m_targets.clear();
		m_toDelete.clear();
		
		m_dirty = false;
		m_location = null;
		m_customTargetInfos = null;
	}
}
