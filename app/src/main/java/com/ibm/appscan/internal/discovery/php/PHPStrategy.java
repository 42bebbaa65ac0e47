/*
 * Describes a PHP scan target as a root directory plus the collected scan files. It reports the
 * php type, language, category and extension group from IPHPConstants. PHPCollector builds it from
 * either its crawl root or a parent strategy's staging directory.
 */
package com.ibm.appscan.internal.discovery.php;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.php.IPHPConstants;

import java.io.File;
import java.util.Set;

/**
 * ScanTargetStrategy for PHP files.
 */
public class PHPStrategy extends CustomFileCollectorStrategy implements IPHPConstants {
	
	/**
	 * The no-argument constructor skips init, so this class sets no root or scan files.
	 */
	public PHPStrategy() {}
	
	public PHPStrategy(String crawlRoot, Set<IScanFile> scanFiles) {
		init(new File(crawlRoot), null, scanFiles);
	}
		
	@Override
	public String getType() {
		return PHP;
	}
	
	@Override
	public String getLanguageType() {
		return PHP;
	}
	
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		return new String[]{CATEGORY_PHP};
	}
	
	@Override
	protected String getExtensionGroup() {
		return PHP_EXTGROUP;
	}

}
