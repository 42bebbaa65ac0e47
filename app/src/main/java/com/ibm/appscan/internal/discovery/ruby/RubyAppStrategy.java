/*
 * Describes a Ruby application found in a directory: it collects files from the ruby extension
 * group, skips vendor and test directories, and tags the target with the Ruby category. When the
 * parent strategy is a GemStrategy, the crawled directory is that gem's unpack directory, and it
 * is deleted once the files have been collected.
 */
package com.ibm.appscan.internal.discovery.ruby;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.utils.DirectoryUtil;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.ruby.IRubyConstants;
import com.ibm.appscan.discovery.ruby.Messages;
import com.ibm.appscan.internal.discovery.ruby.gem.GemStrategy;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public class RubyAppStrategy extends CustomFileCollectorStrategy implements IRubyConstants {
	
	public RubyAppStrategy() {
		super();
	}

	/**
	 * Starts crawling at parentDirectory and uses the given scan file set; the second init
	 * argument is left null.
	 */
	public RubyAppStrategy(File parentDirectory, Set<IScanFile> staticScanFiles) {
		init(parentDirectory, null, staticScanFiles);
	}
	
	@Override
	public String getType() {
		return RUBY_APP;
	}
	
	@Override
	public String getLanguageType() {
		return RUBY;
	}

	@Override
	protected boolean shouldVisit(File file) {
		// Names are compared ignoring case, so "Vendor" or "TEST" are also skipped, and the base
		// check runs only for names that pass.
		return !file.getName().equalsIgnoreCase("vendor") && !file.getName().equalsIgnoreCase("test") && super.shouldVisit(file); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[] { CATEGORY_RUBY };
	}

	@Override
	protected String getExtensionGroup() {
		return RUBY_EXTGROUP;
	}
	
	@Override
	protected Set<IScanFile> findScanFiles(IScanTargetMinProxy context, IProgress progress) {
		// Collection must finish before the deletion below, and a failed deletion is only
		// reported, so the collected set is still returned.
		Set<IScanFile> ret=super.findScanFiles(context, progress);
		// The files of an unpacked gem are no longer needed once collected
		if (getParent() instanceof GemStrategy) {
			try {
				DirectoryUtil.delete(((GemStrategy) getParent()).getCrawlRoot(context));
			} 
			catch (IOException e) {
				context.getErrorManager().reportError(Messages.getMessage("err.delete.gem.unpacking"), e);
			}
		} 
		return ret;
	}
}
