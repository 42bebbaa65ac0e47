/*
 * Walks the scan model and has each ScanTarget clear its scan files, passing the clearAll flag and
 * progress given at construction; targets of other IScanTarget types are skipped.
 */
package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.ScanModelVisitor;

public class DisposeVisitor extends ScanModelVisitor {

	private boolean m_clearAll;
	private IProgress m_progress;
	
	public DisposeVisitor(boolean clearAll, IProgress progress) {
		m_clearAll = clearAll;
		m_progress = progress;
	}

	@Override
	public void visit(IScanTarget target) {
		if(target instanceof ScanTarget) {
			((ScanTarget)target).clearScanFiles(m_clearAll, m_progress);
		}
	}

}
