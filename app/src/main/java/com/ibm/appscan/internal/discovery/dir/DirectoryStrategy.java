package com.ibm.appscan.internal.discovery.dir;

import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.discovery.Messages;
import com.ibm.appscan.discovery.dir.CrawlingStrategy;
import com.ibm.appscan.internal.discovery.StrategyFactoryRegistry;

import java.io.File;

/**
 * The strategy of a plain directory: it is crawled with the collectors included by default.
 */
public class DirectoryStrategy extends CrawlingStrategy {

	private IScanTarget m_thirdPartyLibTarget;

	public DirectoryStrategy() {
	}

	/**
	 * @param thirdPartyLibTarget the scan's target of third-party libraries, whose folder is not
	 * crawled again (may be null)
	 */
	public DirectoryStrategy(File directory, IScanTarget thirdPartyLibTarget, StrategyFactoryRegistry registry) {
		m_thirdPartyLibTarget = thirdPartyLibTarget;
		init(directory, registry);
	}

	@Override
	public String getType() {
		return Messages.getMessage("directory"); //$NON-NLS-1$
	}

	@Override
	protected boolean shouldVisit(File directory) {
		return (m_thirdPartyLibTarget == null || !directory.getPath().equals(m_thirdPartyLibTarget.getPath())) && super.shouldVisit(directory);
	}
}
