/*
 * Plugs .NET discovery into the collector framework: it gives the category, decides default
 * inclusion, and creates a DotNetCollector for each crawl root using the proxy's include and
 * exclude filters.
 */
package com.hcl.appscan.internal.discovery.dotnet;

import com.hcl.appscan.discovery.dotnet.IDotNetConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class DotNetCollectorFactory implements ICollectorFactory, IDotNetConstants{

	@Override
	public String getCategory() {
		return CATEGORY_DOTNET;
	}

	@Override
	public String getCategoryLabel() {
		return CATEGORY_DOTNET;
	}

	@Override
	public boolean includeInDefault() {
		// .NET is included by default only when the new .NET frontend is on and neither
		// source-only mode nor cloud IR generation is set.
		return SystemUtil.useNewDotNetFrontend() && !SystemUtil.isSourceCodeOnly() && !SystemUtil.isCloudIRGen();
	}

	@Override
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		return new DotNetCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}

}
