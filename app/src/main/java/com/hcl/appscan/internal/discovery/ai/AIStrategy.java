/*
 * Scan-target strategy for collected AI files. It reports AI-Assets as both its type and language,
 * puts its targets in the single AI category and names the ai-assets extension group.
 */
package com.hcl.appscan.internal.discovery.ai;

import com.hcl.appscan.discovery.ai.IAIConstants;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;

import java.io.File;
import java.util.Set;

public class AIStrategy extends CustomFileCollectorStrategy implements IAIConstants {

    /**
     * Performs no init; only the two-argument constructor calls init.
     */
    public AIStrategy() {
    }

    /**
     * Passes null as the middle init argument, supplying just the crawl root and collected files.
     */
    public AIStrategy(File crawlRoot, Set<IScanFile> scanFiles) {
        init(crawlRoot, null, scanFiles);
    }

    @Override
    public String getType() {
        return AI_ASSETS;
    }

    @Override
    public String getLanguageType() {
        return AI_ASSETS;
    }

    @Override
    protected String[] getCategories(IBuildInfo bi) {
        return new String[] { CATEGORY_AI };
    }

    @Override
    protected String getExtensionGroup() {
        return AI_EXTGROUP;
    }
}
