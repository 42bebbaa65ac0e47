package com.ibm.appscan.cli.config.handlers;

import com.hcl.appscan.common.scm.ScmUtil;
import com.ibm.appscan.cli.common.Messages;
import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.cli.config.components.ScanManager;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.discovery.DiscoveryCore;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.internal.discovery.StrategyFactoryRegistry;

import java.io.File;
import java.util.Map;

/**
 * Adds the targets of paths to the active scan, with every target found under them.
 */
public class DiscoveryHandler {

	private StrategyFactoryRegistry m_registry = new StrategyFactoryRegistry();
	private IProgress m_progress = new ProgressAdapter();

	/**
	 * @param targets the paths, each mapped to true if only its build output is to be scanned
	 */
	public void discover(Map<String, Boolean> targets) {
		IScan scan = ScanManager.getInstance().getActiveScan();
		for (Map.Entry<String, Boolean> entry : targets.entrySet()) {
			File path = new File(entry.getKey()).getAbsoluteFile();
			DiscoveryCore.addTopLevelTarget(scan, path);
			Strategy strategy = Boolean.TRUE.equals(entry.getValue()) ? m_registry.getBuildOutputStrategy(path) : m_registry.getStrategy(path);
			if (strategy == null) {
				m_progress.setStatus(new Message(Message.TRACE, Messages.getMessage("discovery.no.target", path))); //$NON-NLS-1$
				continue;
			}
			if (path.isDirectory())
				ScmUtil.initialize(path, m_progress);
			IScanTarget target = scan.newScanTarget(strategy);
			target.setIsDirectoryTarget(path.isDirectory());
			if (scan.addScanTarget(target))
				findScanTargets(target);
		}
		m_registry.loadUniqueTargets(scan);
	}

	/**
	 * Finds the targets under the target, and those under each of them in turn.
	 */
	private void findScanTargets(IScanTarget target) {
		target.findScanTargets(found -> {
			// a target made by a container strategy is a top-level target of its own
			if (found.getParent() == null)
				found.getScan().addScanTarget(found);
			findScanTargets(found);
		}, m_progress);
	}
}
