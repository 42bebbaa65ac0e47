/*
 * Collects Objective-C files under a crawl root, filtered by include and exclude patterns, and
 * turns them into a scan target. The base collector is given the extension group name, and the
 * files it returns from getScanFiles are wrapped, together with the crawl root, in a new
 * ObjectiveCStrategy.
 */
package com.ibm.appscan.internal.discovery.objectivec;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.objectivec.IObjectiveCConstants;

import java.io.File;
import java.util.Set;

public class ObjectiveCCollector extends BaseCustomCollector implements IObjectiveCConstants {
    
    public ObjectiveCCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
        super(crawlRoot, includes, excludes);
    }
    
    public String getType() {
        return OBJECTIVEC_COLLECTOR;
    }
    
    @Override
    protected String getFileExtensionSetName() {
        return OBJECTIVEC_EXTGROUP;
    }
    
    @Override
    protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
        return new ObjectiveCStrategy(getCrawlRoot(), getScanFiles());
    }
}
