/*
 * Decides which files under the crawl root are kept for a PHP scan and builds the scan-target
 * strategy from the kept files. acceptFile sends XML files to a SymphonyXmlReader check, keeps
 * php.ini, httpd.conf and *.user.ini by name, and otherwise requires both the base class filter
 * and a content check. The content check reads only html, yaml and yml files, looking for PHP
 * markers.
 */
package com.ibm.appscan.internal.discovery.php;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.dir.FileCollectorStrategy;
import com.ibm.appscan.discovery.php.IPHPConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

public class PHPCollector extends BaseCustomCollector implements IPHPConstants {

	private static final String PHP_TAG = "<?"; //$NON-NLS-1$
	
	private List<String> phpExtensions = Arrays.asList(new String[] { "php", "ctp",
			"phtml", "inc", "module" });
	
	private static final String SCRIPT_TAG = "<php"; //$NON-NLS-1$
	
	private static final String PHP_TAG1 = "php:"; //$NON-NLS-1$
	
	public PHPCollector(File crawlRoot, Set<StringPattern> includes,
			Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	@Override
	public String getType() {
		return "PhpCollector"; //$NON-NLS-1$
	}
	
	@Override
	protected String getFileExtensionSetName() {
		return "php"; //$NON-NLS-1$
	}
	
	@Override
	protected boolean acceptFile(File file) {
		String extension = FileUtil.getFileExtension(file);
		// XML files skip the name and base-class checks entirely, so their acceptance rests only
		// on what the reader reports.
		if (extension.equalsIgnoreCase("xml"))
			return isValidSymphonyXml(file);
		// Because && binds tighter than ||, a name match is accepted even when super.acceptFile
		// would reject it.
		return file.getName().equalsIgnoreCase("php.ini") || //$NON-NLS-1$
			   file.getName().equalsIgnoreCase("httpd.conf") || //$NON-NLS-1$
			   file.getName().toLowerCase().endsWith(".user.ini") || //$NON-NLS-1$
			   super.acceptFile(file) && containsPhp(file);
	}

	private boolean isValidSymphonyXml(File file) {
		SymphonyXmlReader reader = new SymphonyXmlReader(file);
		try {
			reader.read();
			return reader.isSymphony();
		} catch (FileNotFoundException e) {
			return false;
		} catch (XMLStreamException e) {
			return false;
		}
	}

	private boolean containsPhp(File file) {
		String extension = FileUtil.getFileExtension(file);
		// Starts true, so an extension such as "txt" is accepted without reading, and a read
		// failure below is only logged while the file stays accepted.
		boolean containsPHP = true;
		if (!phpExtensions.contains(extension.toLowerCase())) {
			if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("yaml") || extension.equalsIgnoreCase("yml")) {
				try {
					// Non-PHP extensions are only accepted when some PHP marker is present
					if (!IOUtil.readFileIntoString(file).contains(PHP_TAG) && !IOUtil.readFileIntoString(file).contains(SCRIPT_TAG) && !IOUtil.readFileIntoString(file).contains(PHP_TAG1))
					{
						containsPHP = false;
					}
				} catch (IOException e) {
					CommonCore.getLogManager().log(e);
				}
			}	
		}
		return containsPHP;
	}
	
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(
			ScanTargetStrategy parentStrategy) {
		String root = getCrawlRoot().getAbsolutePath();
		// A FileCollectorStrategy parent's staging directory replaces the crawl root as the
		// strategy root.
		if (parentStrategy != null && parentStrategy instanceof FileCollectorStrategy)
			root = ((FileCollectorStrategy)parentStrategy).getStagingDirectory().getAbsolutePath();
		return new PHPStrategy(root, getScanFiles());
	}
}
