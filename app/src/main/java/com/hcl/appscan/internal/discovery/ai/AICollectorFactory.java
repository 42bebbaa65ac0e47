/*
 * Plugs AI asset discovery into the collector framework. It names the category and asks a system
 * setting whether the category is on by default. It then builds one AICollector per crawl root
 * from the scan target's patterns.
 */
package com.hcl.appscan.internal.discovery.ai;

import com.hcl.appscan.discovery.ai.IAIConstants;
import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;

import java.io.File;

public class AICollectorFactory implements ICollectorFactory, IAIConstants {

    @Override
    public String getCategory() {
            return CATEGORY_AI;
    }

    /**
     * The label returns the same key as the category.
     */
    @Override
    public String getCategoryLabel() {
            return CATEGORY_AI;
    }

    @Override
    public boolean includeInDefault() {
            return SystemUtil.includeAIAssets();
    }

    @Override
    public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
            // The collector reuses the target's include and exclude patterns.
            return new AICollector(crawlRoot, proxy.getIncludes(), proxy
                            .getExcludes());
    }
}
