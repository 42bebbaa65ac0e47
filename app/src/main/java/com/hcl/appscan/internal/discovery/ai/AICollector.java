/*
 * Directory collector for AI assets. It hands the include and exclude patterns to the base
 * collector and reports the ai-assets extension group name. It wraps the files the base class
 * gathered in an AIStrategy.
 */
package com.hcl.appscan.internal.discovery.ai;

import com.hcl.appscan.discovery.ai.IAIConstants;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;

import java.io.File;
import java.util.Set;

public class AICollector extends BaseCustomCollector implements IAIConstants {

    public AICollector(File root, Set<StringPattern> includes, Set<StringPattern> excludes) {
        super(root, includes, excludes);
    }

    @Override
    public String getType() {
        return AI_COLLECTOR;
    }

    @Override
    protected String getFileExtensionSetName() {
        return AI_EXTGROUP;
    }

    /**
     * The parent strategy is ignored. A new strategy is built from the crawl root and the base
     * class's scan files.
     */
    @Override
    protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
        return new AIStrategy(getCrawlRoot(), super.getScanFiles());
    }
}
