package com.ibm.appscan.internal.discovery.weblogic;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.CustomTargetInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.discovery.IStrategyFactoryRegistry;
import com.ibm.appscan.discovery.Strategy;
import com.ibm.appscan.discovery.weblogic.Messages;
import com.ibm.appscan.internal.discovery.weblogic.compilers.WeblogicJSPCompilerDefinition;
import com.ibm.appscan.internal.discovery.weblogic.compilers.WeblogicJSPCompilerType;

import java.io.File;
import java.util.Set;

/**
 * The strategy for the weblogic installation.
 *
 */
public class WeblogicStrategy extends Strategy {
	protected File m_wlshome;

	protected IStrategyFactoryRegistry m_registry;
	
	/**
	 * Set by init or by the package constructor. init leaves it null when the directory is null.
	 */
	protected WeblogicJSPCompilerDefinition m_jspCompiler = null;
	
	/** Create a weblogic installation strategy. */
	public WeblogicStrategy() {
		// Initialize in init(...)
	}

	/**
	 * Used by WeblogicStrategyFactory, which has already created the compiler definition for this
	 * directory.
	 */
	WeblogicStrategy(File serverHome,
			IStrategyFactoryRegistry registry,
			WeblogicJSPCompilerDefinition jspCompiler) {
		m_wlshome = serverHome;
		m_registry = registry;
		m_jspCompiler = jspCompiler;
	}
	
	/**
	 * Retrieve the server home directory
	 * @return the server home directory
	 */
	protected File getServerHome() {
		return m_wlshome;
	}
	
	/**
	 * Initialize the strategy with the installation directory and a registry
	 * of strategies.
	 * 
	 * @param directory
	 *            the weblogic install directory
	 * @param registry
	 *            a registry of strategies
	 */
	@Override
	public void init(File directory, IStrategyFactoryRegistry registry) {
		m_wlshome = directory;
		m_registry = registry;
		
		File serverHome = getServerHome();
		if(serverHome != null)
		{
			// The cast relies on WeblogicJSPCompilerType producing WeblogicJSPCompilerDefinition
			// instances.
			m_jspCompiler = (WeblogicJSPCompilerDefinition)new WeblogicJSPCompilerType().autoCreate(serverHome.getPath());
		}
	}

	/**
	 * Returns the name of this strategy.  By default,
	 * it is the name of the directory.
	 * 
	 * @return the name of this strategy 
	 */
	@Override
	public String getName() {
		// Requires m_wlshome to have been set by init or by the package constructor.
		return m_wlshome.getName();
	}

	@Override
	public String getType() {
		return Messages.getMessage("weblogic"); //$NON-NLS-1$;
	}

	@Override
	public String getPath() {
		return m_wlshome.getPath();
	}

	@Override
	public String getStrategyClass() {
		return this.getClass().getName();
	}

	/**
	 * Returns true if this strategy handles includes/excludes itself, false otherwise.
	 * If this strategy handles includes/excludes itself, then the discovery
	 * engine will not apply includes/excludes.
	 * <p>
	 * Build-output strategies should not handle includes/excludes themselves.
	 * 
	 * @return true if this strategy handles includes/excludes itself, false
	 *         otherwise
	 */
	@Override
	public boolean handlesIncludesExcludes() {
		// The parent includes and excludes are copied onto each deployed child target in
		// findScanTargets instead.
		return true;
	}

	@Override
	public void findScanTargets(IScanTargetProxy proxy, IProgress progress) {
		// Only entries of the base_domain autodeploy directory are considered. listFiles gives
		// null when that path is missing or not a directory, and then no targets are added.
		File[] auto_deploy = new File(m_wlshome, "user_projects/domains/base_domain/autodeploy").listFiles(); //$NON-NLS-1$
		if (auto_deploy != null) {
			for (File deploy : auto_deploy) {
				// Entries that no registered strategy accepts are skipped.
				ScanTargetStrategy strategy = m_registry.getStrategy(deploy);
				if (strategy != null) {
					CustomTargetInfo info = new CustomTargetInfo();
					// add all parent level includes/excludes to each child target
					info.getIncludes().addAll(proxy.getIncludes());
					info.getExcludes().addAll(proxy.getExcludes());
					proxy.newScanTarget(strategy, info);
				}
			}
		}
	}

	@Override
	protected Set<IScanFile> findScanFiles(IScanTargetMinProxy proxy, IProgress progress) {
		// This strategy yields no files itself; only the child targets created in findScanTargets
		// do.
		return null;
	}

}
