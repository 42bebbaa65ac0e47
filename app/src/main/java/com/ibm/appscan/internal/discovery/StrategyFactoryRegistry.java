/*
 * Picks a discovery strategy for a file or directory by asking the service-loaded factories in
 * load order and keeping the first non-null answer. getStrategy falls back to a DirectoryStrategy
 * for a directory no factory claims, and passes this registry along. getBuildOutputStrategy asks
 * only factories whose isBuildOutput is true and returns null when none of them answers.
 */
package com.ibm.appscan.internal.discovery;

import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.discovery.DiscoveryCore;
import com.ibm.appscan.discovery.IStrategyFactory;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.internal.discovery.dir.DirectoryStrategy;

import java.io.File;
import java.util.ServiceLoader;

/**
 * The strategy factories registered as services, asked in turn for the strategy of a path.
 */
public class StrategyFactoryRegistry implements IStrategyFactoryRegistry {

	/**
	 * One ServiceLoader is shared by every lookup, so iterating it again reuses the providers it
	 * has already created.
	 */
	private ServiceLoader<IStrategyFactory> m_factories = ServiceLoader.load(IStrategyFactory.class);

	@Override
	public Strategy getStrategy(File fileOrDirectory) {
		Strategy strategy = findStrategy(fileOrDirectory, false);
		// A plain file that no factory claims gets null here; only directories have the fallback.
		if (strategy == null && fileOrDirectory.isDirectory())
			strategy = new DirectoryStrategy(fileOrDirectory, DiscoveryCore.getThirdPartyLibTarget(), this);
		return strategy;
	}

	@Override
	public Strategy getBuildOutputStrategy(File file) {
		return findStrategy(file, true);
	}

	/**
	 * Lets each factory add the target the scan holds only once.
	 */
	public void loadUniqueTargets(IScan scan) {
		for (IStrategyFactory factory : m_factories)
			factory.loadUniqueTarget(scan);
	}

	private Strategy findStrategy(File file, boolean buildOutputOnly) {
		for (IStrategyFactory factory : m_factories) {
			// With buildOutputOnly false, every factory is asked.
			if (!buildOutputOnly || factory.isBuildOutput()) {
				Strategy strategy = factory.createStrategy(file, this);
				if (strategy != null)
					return strategy;
			}
		}
		return null;
	}
}
