/*
 * Builds a RubyCollector for the Ruby category from each target's include and exclude patterns. It
 * uses the category key itself as the label and is part of the default set.
 */
package com.ibm.appscan.internal.discovery.ruby;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.ruby.IRubyConstants;

import java.io.File;

public class RubyCollectorFactory implements ICollectorFactory, IRubyConstants {
	
	public RubyCollectorFactory() {
		super();
	}

	@Override
	public String getCategory() {
		return CATEGORY_RUBY;
	}
	
	@Override
	public String getCategoryLabel() {
		return CATEGORY_RUBY;
	}
	
	@Override
	public boolean includeInDefault() {
		return true;
	}
	
	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy target) {
		return new RubyCollector(crawlRoot, target.getIncludes(), target.getExcludes());
	}
}
