/*
 * Collects VB scan files under a crawl root, filtered by include and exclude patterns, and passes
 * them to a VBStrategy. It reports its type and extension group through constants.
 */
package com.ibm.appscan.internal.discovery.vb;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.vb.IVBConstants;

import java.io.File;
import java.util.Set;

public class VBCollector extends BaseCustomCollector  implements IVBConstants {

	public VBCollector(File crawlRoot, Set<StringPattern> includes,
                       Set<StringPattern> excludes) {
                super(crawlRoot, includes, excludes);
	}
	
	@Override
	public String getType() {
		return VB_COLLECTOR;
	}
	
	@Override
    protected String getFileExtensionSetName(){
        return VB_EXTGROUP;
    }

    @Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy crawlerStrategy) {
		// The crawler's strategy argument is not used. A new VBStrategy is built from the crawl
		// root and the collected scan files.
		return new VBStrategy(getCrawlRoot(), getScanFiles());
	}
}
