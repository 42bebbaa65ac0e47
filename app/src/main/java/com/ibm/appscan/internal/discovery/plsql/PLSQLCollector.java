package com.ibm.appscan.internal.discovery.plsql;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.dir.FileCollectorStrategy;
import com.ibm.appscan.discovery.plsql.IPLSQLConstants;

import java.io.File;
import java.util.Set;

/**
 * The plsql collector
 *
 */
public class PLSQLCollector extends BaseCustomCollector implements IPLSQLConstants {

	/**
	 * Create a new instance with the given parameters
	 * @param crawlRoot
	 * @param includes
	 * @param excludes
	 */
	public PLSQLCollector(File crawlRoot, Set<StringPattern> includes, Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);

	}

	@Override
	public String getType() {
		return PLSQL_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		// Names the extension set the base class uses to decide which files count as PL/SQL.
		return PLSQL;
	}
	
	/**
	 * Signature files are usually sign files in Java archives that we want to ignore.
	 */
	@Override
	protected boolean acceptFile(File file) {
	
		// Collector search for plsql files based on extensions.
		// Signature files are usually sign files in Java archives that we want to ignore.
		
		// Filter out the files with "${fileName}.sf" (Signature files) pattern that usually found
		// in META-INF folder
			
		if (FileUtil.getFileExtension(file).toLowerCase().equals(SF) &&
				file.getParentFile().getName().equalsIgnoreCase(META_INF)) {
				// Exclude this file.
				return false;
		}
		
		
		// Anything not dropped by the signature-file check falls through to the base class's
		// extension-based acceptance.
		return super.acceptFile(file);
	}
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		// Files are normally resolved against the crawl root.
		String root = getCrawlRoot().getAbsolutePath();
		// When the parent strategy is a FileCollectorStrategy, its staging directory becomes the
		// root instead, so scan files resolve against the staged copy.
		if (parentStrategy != null && parentStrategy instanceof FileCollectorStrategy)
			root = ((FileCollectorStrategy)parentStrategy).getStagingDirectory().getAbsolutePath();
		return new PLSQLStrategy(root, getScanFiles());
	}
}
