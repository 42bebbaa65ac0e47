package com.ibm.appscan.discovery;

import com.ibm.appscan.common.model.ScanTargetStrategy;

import java.io.File;

/**
 * A discovery strategy: the scan target strategy of a file or directory. Strategies are made
 * with the no-argument constructor and then initialised with {@link #init}.
 */
public abstract class Strategy extends ScanTargetStrategy {

	private File m_file;

	public Strategy() {
	}

	/**
	 * @param fileOrDirectory the path of the target
	 * @param registry the registry that made the strategy (may be null)
	 */
	public void init(File fileOrDirectory, IStrategyFactoryRegistry registry) {
		m_file = fileOrDirectory;
	}

	@Override
	public String getName() {
		return m_file.getName();
	}

	@Override
	public String getPath() {
		return m_file.getPath();
	}
}
