/*
 * Declares ESQL collection under the category.esql key and opts it into default runs. It builds
 * one ESQLCollector per crawl root, using the target proxy's include and exclude patterns.
 */
package com.hcl.appscan.internal.discovery.esql;

import com.hcl.appscan.discovery.esql.IESQLConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class ESQLCollectorFactory implements ICollectorFactory, IESQLConstants {

	public ESQLCollectorFactory() {
		
	}

	public String getCategory() {
		return CATEGORY_ESQL;
	}

	public String getCategoryLabel() {
		// The raw category key serves as the label too, not a message looked up from a bundle.
		return CATEGORY_ESQL;
	}

	public boolean includeInDefault() {
		return true;
	}

	public ICollector createCollector(File crawlRoot, IScanTargetProxy targetProxy) {
		return new ESQLCollector(crawlRoot, targetProxy.getIncludes(), targetProxy.getExcludes());
	}

}
