package com.ibm.appscan.internal.common.model;

import com.hcl.appscan.common.scm.ScmUtil;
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

import javax.xml.stream.XMLStreamException;

/**
 * Base internal implementation of IScan
 * 
 */
public final class Scan implements IScan, IErrorObserver {
	/**
	 * Copy-on-write lists let listeners add or remove themselves during a notification without
	 * disturbing the loop.
	 */
	private List<IScanChangedListener>			m_changeListeners			= new CopyOnWriteArrayList<IScanChangedListener>();
	private List<IScanErrorListener>			m_errorListeners			= new CopyOnWriteArrayList<IScanErrorListener>();
	
	private LinkedList<IScanTarget>				m_targets;
	private List<String>    					m_toDelete;
	boolean 									m_incomplete				= false;
	private boolean								m_dirty						= false;
	private SaveLocation 						m_prevLocation 				= null;		// saved location following the last successful save, cleared on close
	private SaveLocation 						m_location 					= null;		// current save location if null this is a transformed scan, if not null, scan may be new/dirty
	private Map<String, CustomTargetInfo>		m_customTargetInfos			= null;
	private ScanLogManager                      m_logManager                = null;
	
	public Scan() {
		m_targets = new LinkedList<IScanTarget>();
		m_toDelete = new ArrayList<String>();
		m_logManager = new ScanLogManager(this);
	}
	
	@Override
	public void addScanChangedListener(IScanChangedListener listener) {
		m_changeListeners.add(listener);
	}

	@Override
	public void removeScanChangedListener(IScanChangedListener listener) {
		m_changeListeners.remove(listener);
	}
	
	@Override
	public void addScanErrorListener(IScanErrorListener listener) {
		m_errorListeners.add(listener);
	}

	@Override
	public void removeScanErrorListener(IScanErrorListener listener) {
		m_errorListeners.remove(listener);
	}
	
	@Override
	public ScanTarget newScanTarget(ScanTargetStrategy s) {
		return new ScanTarget(this, s);
	}

	boolean contains(IScanTarget query) {
		final boolean[] found = {false};
		accept(new ScanModelVisitor() {			
			@Override
			public void visit(IScanTarget target) {
				if (target.equals(query)) {
					found[0] = true;
				}
			}
		});		
		return found[0];
	}
	
	@Override
	public synchronized boolean addScanTarget(IScanTarget t) {
		// Only top-level targets are accepted, and contains searches the whole tree, so a target
		// nested anywhere is rejected. Adding also leaves the TRANSFORMED state, making the scan
		// writable again.
		if (t.getParent() == null && !contains(t)) {
			m_targets.addFirst(t);
			
		
			fireScanTargetAdded(t);
			setTransformed(false);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes a target from the Scan.
	 * Note: This method has no effect while the Scan is TRANSFORMED
	 * @param t the target to remove
	 * @return whether the target was removed  
	 */
	@Override
	public synchronized boolean removeScanTarget(IScanTarget t) {
		if (getState() != ITransformable.State.TRANSFORMED) {
			boolean result = m_targets.remove(t);
			if (result) {
				m_dirty = true;
				// The working directory is deleted at the next save, not now, so unsaved removals
				// leave disk content untouched.
				m_toDelete.add(t.getWorkingDirectoryName());
				getCustomTargetInfos().remove(t.getPath());	
				ScanChangedEvent event = new ScanChangedEvent(this, t);
				for (IScanChangedListener listener:m_changeListeners){
					listener.scanTargetRemoved(event);
				}
			}
			
			return result;
		}
		return false;
	}
	
	@Override
	public Collection<IScanTarget> getScanTargets() {
		return Collections.unmodifiableList(m_targets);
	}
	
	@Override
	public boolean isEmpty() {
		return m_targets.isEmpty();
	}
	
	@Override
	public boolean isIncomplete() {
		return m_incomplete;
	}
	
	@Override
	public boolean isDirty() {
		return m_dirty;
	}
	
	/**
	 * Clears the dirty flag for this Scan
	 * NOTE: This is for internal use only
	 */
	@Override
	public void markAsClean() {
		this.m_dirty = false;
	}

	private void internalSetSaveLocation(SaveLocation loc) {
		// Only the first differing location is remembered, so m_prevLocation keeps the pre-change
		// location across repeated changes. Passing null moves the current location into
		// m_prevLocation, which is how the TRANSFORMED state is entered.
		if (m_prevLocation == null) {
			if ((m_location != null) && !m_location.equals(loc)) {
				m_prevLocation = m_location;
			}
		}
		m_location = loc;
	}
	
	/**
	 * This can only be called on a Scan that is in a writable state (ie: NOT transformed)
	 * @param loc Save location to use
	 */
	@Override
	public void setSaveLocation(SaveLocation loc) {
		if ((loc != null) && (getState() != ITransformable.State.TRANSFORMED)){
			internalSetSaveLocation(loc);			
		}
	}

	/**
	 * returns the save location for this scan
	 * @return the current save location, or the previous one if there is no current one
	 */
	@Override
	public SaveLocation getSaveLocation() {
		return m_location == null ? m_prevLocation : m_location;
	}
	
	private synchronized void internalSave(SaveLocation loc, boolean saveCustomTargetInfo,
			IProgress p) throws IOException {
						
		if (loc == null) {
			throw new IOException(Messages.getMessage("no.save.location"));
		}
				
		// With saveCustomTargetInfo true, the previous work location is copied into the new one.
		// Otherwise dispose runs a full disposal of the previous location. Either way dispose
		// clears m_prevLocation.
		if (m_prevLocation != null) {		
			//Make copy of work location for previous save location
			dispose(m_prevLocation, saveCustomTargetInfo ? loc : null , p);	// dispose in this case means transfer
		}
					
		VisitingWriter writer = new VisitingWriter(this, loc, new ConfiguredScanWriter(m_customTargetInfos));
		writer.write(p);
		//Scan no longer dirty
		m_dirty = false;
		//Cleanup removed targets
		File dir = loc.getWorkLocation();
		
		try {
			for(String f: m_toDelete){
				File workingDir = new File(dir, f);
				if(workingDir.exists())DirectoryUtil.delete(new File(dir, f));
			}
		} finally {
			// Names are dropped even if a delete throws, so a failed cleanup is not retried at the
			// next save.
			m_toDelete.clear();
		}
	}
		
	/**
	 * Effectively a "Save" operation on a scan.
	 * @param p IProgress for tracking this operation, nullable
	 * @exception IOException on error
	 */
	@Override
	public void save(IProgress p) throws IOException {
		internalSave(m_location, true, p);
		// dispose closes the log manager when a previous location existed, so it is initialised
		// again.
		m_logManager.init();
	}
	
	/**
	 * Saves this scan to the save location of newScan.
	 * <p>
	 * The new scan must be in the NEW state.
	 * </p>
	 * @param newScan scan whose save location is used
	 * @param p IProgress for tracking this operation, nullable
	 * @throws IOException on error
	 */
	@Override
	public void saveTo(IScan newScan, IProgress p) throws IOException {
		// Only a NEW target scan is accepted; any other state throws IOException.
		if (newScan.getState() == ITransformable.State.NEW) {
			internalSave(newScan.getSaveLocation(), false, p);
		}
		else {			
			throw new IOException(Messages.getMessage("err.saveto"));
		}
	}
	
	@Override
	public ILogManager getLogManager(){
	    return m_logManager;
	}
	
	void fireScanTargetModified(IScanTarget t) {
		m_dirty = true;	
		ScanChangedEvent event = new ScanChangedEvent(this, t);
		for (IScanChangedListener listener:m_changeListeners){
			listener.scanTargetModified(event);
		}
	}
	
	void fireScanTargetAdded(IScanTarget t) {
		m_dirty = true;
		ScanChangedEvent event = new ScanChangedEvent(this, t);
		for (IScanChangedListener listener:m_changeListeners){
			listener.scanTargetAdded(event);
		}
		
	}
	
	private void fireScanStateChanged() {
		ScanChangedEvent event = new ScanChangedEvent(this, null);
		for (IScanChangedListener listener:m_changeListeners){
			listener.scanStateChanged(event);
		}
	}
	
	/**
	 * If the current state is CONFIGURED, this will make this scan transformed.
	 * 
	 * If the current state is TRANSFORMED, this will make this scan into as state equivalent to one that was
	 * just opened (ie: CONFIGURED if it has saveLocation set, NEW otherwise)
	 * @param bTransform  true if scan should transformed, false if not in the TRANSFORMED state
	 */
	@Override
	public void setTransformed(boolean bTransform) {
		if ((getState() == ITransformable.State.CONFIGURED) && bTransform) {		
			// After this, m_location is null and m_prevLocation holds the old location, so
			// getState reports TRANSFORMED for the target visits and the event.
			internalSetSaveLocation(null);		// clear this out as we go transformed, this forces the previous save location to be set
			accept(new ScanModelVisitor() {				
				@Override
				public void visit(IScanTarget target) {
					target.setTransformed(true);
				}
			});
			fireScanStateChanged();
		}
		else
			if ((getState() == ITransformable.State.TRANSFORMED) && !bTransform) {
				// Restores the location saved on entry, making the scan CONFIGURED or NEW again.
				m_location = m_prevLocation;
				m_prevLocation = null;
				fireScanStateChanged();
			}
		
	}
	
	/**
	 * Determine what state the scan is in.
	 * NOTE: a transformed scan is currently read only!!
	 * @return the state
	 */
	@Override
	public ITransformable.State getState() {
		// State is derived only from the two locations and the target list: location cleared with
		// a previous one kept means TRANSFORMED, a location plus at least one target means
		// CONFIGURED, anything else is NEW.
		if ((m_location == null) && (m_prevLocation != null)) {
			return ITransformable.State.TRANSFORMED;
		}
		else
			if ((m_location != null) && !m_targets.isEmpty()) {
				return ITransformable.State.CONFIGURED;
			}
		return ITransformable.State.NEW;
	}

	private void readCustomTargetInfo(File dir) {
		File f = new File(dir, ".customtargetinfo"); //$NON-NLS-1$
		if (f.exists()) {
			CustomTargetInfoReader reader = new CustomTargetInfoReader(f, m_customTargetInfos);
			try {
				reader.read();
			} catch (FileNotFoundException e) {
				m_logManager.log(new Message(e));
			} catch (XMLStreamException e) {
				// Entries read before the XML error are discarded, leaving an empty map. A missing
				// file keeps whatever was read.
				m_customTargetInfos.clear();
				m_logManager.log(new Message(e));
			}
		}
	}
	
	private synchronized Map<String, CustomTargetInfo> getCustomTargetInfos() {
		if (m_customTargetInfos == null) {		
			m_customTargetInfos = new Hashtable<String, CustomTargetInfo>();
			// Loaded lazily from the current work location, or from the previous one when
			// transformed. With neither location set, the map starts empty.
			if (m_location != null) { // dirty or configured, use the new location
				readCustomTargetInfo(m_location.getWorkLocation());
			}
			else if (m_prevLocation != null) { // must be transformed so use previous save location
				readCustomTargetInfo(m_prevLocation.getWorkLocation());
			}
		}
		return m_customTargetInfos;
	}
	
	@Override
	public CustomTargetInfo getCustomTargetInfo(String targetPath) {	
		Map<String, CustomTargetInfo> infos = getCustomTargetInfos();		
		synchronized(infos) {
			CustomTargetInfo cti = infos.get(targetPath);
			// A missing entry is created and stored, so this never returns null. Locking on the
			// map makes the check and the insert one step.
			if (cti == null) {
				cti = new CustomTargetInfo();
				infos.put(targetPath, cti);
			}
			
			return cti;
		}
	}
	
	@Override
	public IScanModelVisitable getParent() {
		return null;
	}

	@Override
	public void accept(ScanModelVisitor v) {
		v.visit(this);
		// Each top-level target receives the visitor in turn; postVisit runs after all of them.
		for (IScanTarget t: m_targets)
			t.accept(v);	
		v.postVisit(this);
	}

	@Override
	public void notifyIncrement(IScanTarget target) {
	
		// Fires only when the target's total (including descendants) reaches exactly 1, so later
		// errors on the same target raise no further event.
		if (target.getErrorManager().getTotalErrors() == 1) {
		
			ScanErrorEvent event = new ScanErrorEvent(this, target);
			for (IScanErrorListener listener:m_errorListeners) {
				
				listener.errorOccurred(event);
			}
		}
		
	}

	@Override
	public void notifyDecrement(IScanTarget target, int delta) {
		
		// Fires only once the target's total, including descendants, drops to 0.
		if (target.getErrorManager().getTotalErrors() == 0) {
		
			ScanErrorEvent event = new ScanErrorEvent(this, target);
			for (IScanErrorListener listener:m_errorListeners) {
				
				listener.errorsCleared(event);
			}
		}
	}
	
	/**
	 * Get the IScanTarget that corresponds to a SCA scan or null if did not find one 
	 * @return a IScanTarget corresponding to a SCA Scan or null
	 */
	private IScanTarget getScaTarget() {
		IScanTarget thirdPartyLibTarget = null;
		for(IScanTarget target : this.getScanTargets()) {
			// Only top-level targets are searched; the first match wins.
			if("ThirdPartyLib".equals(target.getName())) {
				thirdPartyLibTarget = target;
				break;
			}
		}
		return thirdPartyLibTarget;
	}

	private boolean isScaTargetEmpty() {
		IScanTarget scaTarget = this.getScaTarget();
		int scaFileCount = scaTarget != null ? scaTarget.getScanFiles().size() : 0;
		return scaFileCount == 0;
	}

	private void dispose(SaveLocation loc, SaveLocation newLoc, IProgress p) throws IOException {
		// A null newLoc means full disposal: targets are disposed and files may be deleted.
		// Otherwise the packed work location is copied to newLoc.
		boolean clearAll = (newLoc == null);
		
		if (clearAll) {
			accept(new DisposeVisitor(true, p));		
		}
		
		if (loc != null) {
			// Closed first, because its log file lives inside the work location that is packed and
			// possibly deleted below.
			m_logManager.close();
			File dir = loc.getWorkLocation();
			if (dir.exists()) {
				if (SystemUtil.shouldDeleteFiles()){
				    File stager = new File(dir, "stage"); //$NON-NLS-1$
	                if (stager.exists()) DirectoryUtil.delete(stager);
				}
				   
				
                File[] customsettingsFiles = DirectoryUtil.getMatchingFiles(dir, "custom.apsettings"); //$NON-NLS-1$		                         
                if (customsettingsFiles.length == 0) {
                    PresetUtil.checkPresetHint(dir);
                }
                 
                if (SystemUtil.isSecretsScanningDisabled()) {
                    File customsettingsFile = new File(dir, ".nosecrets"); //$NON-NLS-1$
                    // createNewFile leaves an existing marker untouched.
                    customsettingsFile.createNewFile();
                }
                
                if (SystemUtil.isSecretsScanningEnabled()) {
                    File customsettingsFile = new File(dir, ".secrets"); //$NON-NLS-1$
                    customsettingsFile.createNewFile();
                }
                
                if (SystemUtil.isSecretsOnly()) {
                    File customsettingsFile = new File(dir, ".secretsonly"); //$NON-NLS-1$
                    customsettingsFile.createNewFile();
                }
                
                if (ScmUtil.getRepositoryUrl() != null) {
                    // Add .scmsettings file which contains additional scm configuration
                    File scmsettingsFile = new File(dir, ".scmsettings"); //$NON-NLS-1$
                    ScmUtil.writeScmSettings(scmsettingsFile);
                    
                }
                // Also true when no ThirdPartyLib target exists.
                if (isScaTargetEmpty()) {
                    SystemUtil.setStaticAnalysisOnly();
                }
				//Pack work location into the scan file
				PackageUtil.pack(dir, loc.getFile());
					
				if(clearAll) {
					
					if(SystemUtil.shouldDeleteScanFile()){
					    // Cleared so the scan file deletion request applies to this disposal only.
					    System.clearProperty("DELETE_IRX"); //$NON-NLS-1$
					    DirectoryUtil.delete(loc.getFile());
					}
					if (SystemUtil.shouldDeleteFiles()){
	                    DirectoryUtil.delete(dir);
					}
				}
				else {
					newLoc.copyWorkLocation(loc);
				}
			}
		}

		// Cleared even when loc is null or its directory is missing.
		m_prevLocation = null;
	}
	
	/**
	 * Closes this scan, releasing any resources and removing any listeners
	 */
	@Override
	public synchronized void close(IProgress progress) throws IOException {
		// Uses the previous location when there is no current one. Since dispose clears
		// m_prevLocation and m_location is cleared below, the scan ends in the NEW state.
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
