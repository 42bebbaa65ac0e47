/*
 * Treats a packaged gem file as a scan target. Staging unpacks it with the embedded RubyGems
 * unpack command into an unpack directory under the context's working directory, and crawling then
 * starts there. getCrawlRoot returns null until stageScanTarget has run.
 */
package com.ibm.appscan.internal.discovery.ruby.gem;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.discovery.dir.CrawlingStrategy;
import com.ibm.appscan.discovery.ruby.IRubyConstants;
import com.ibm.appscan.discovery.ruby.Messages;

import java.io.File;

import org.jruby.embed.LocalVariableBehavior;
import org.jruby.embed.ScriptingContainer;

public class GemStrategy extends CrawlingStrategy implements IRubyConstants {

	private File m_gem;
	private File m_crawlRoot;
	protected static final String UNPACK_DIR = "unpack"; //$NON-NLS-1$
	
	
	public GemStrategy() {super();}
	
	/**
	 * Package-private; the gem file itself goes to init, and the crawl root is only set during
	 * staging.
	 */
	GemStrategy(File gem) {
		super();
		m_gem = gem;
		init (m_gem, null);
	}

	@Override
	public boolean stageScanTarget(IScanTargetMinProxy context, IProgress progress) {		
		m_crawlRoot = new File(context.getWorkingDirectory(), UNPACK_DIR);
		// Unpack the gem with the embedded RubyGems unpack command
		ScriptingContainer container = new ScriptingContainer(LocalVariableBehavior.PERSISTENT);
		try {
		container.setCurrentDirectory(m_crawlRoot.getAbsolutePath());
    	container.put("gemfile", m_gem.getAbsolutePath());  //$NON-NLS-1$
		container.runScriptlet("require 'rubygems/commands/unpack_command'"); //$NON-NLS-1$
		container.runScriptlet("Gem::Commands::UnpackCommand.new.invoke gemfile"); //$NON-NLS-1$
		} finally {
			// Runs in finally so the embedded runtime is released even if a scriptlet throws.
			container.terminate();
		}
		String[] unpacked = m_crawlRoot.list();
		// Success means only that the unpack directory has at least one entry; list returns null
		// if it was never created.
		if (unpacked != null && unpacked.length > 0) return true;
		context.getErrorManager().reportError(Messages.getMessage("error.unpacking.gem", m_gem.getAbsolutePath()));//$NON-NLS-1$
		return false;
	}

	@Override
	public String getName() {
		return m_gem.getName();
	}
	
	@Override
	public String getType() {
		return RUBY_GEM;	
	}
	
	@Override
	public String getLanguageType() {
		return RUBY;
	}
	
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_RUBY };
	}
	
	@Override
	public String getPath() {
		return m_gem.getAbsolutePath();
	}

	@Override
	public File getCrawlRoot(IScanTargetMinProxy context) {
		return m_crawlRoot;
	}
}
