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

/**
 * Collector for PHP files.
 * This collector looks for php.ini, .user.ini, httpd.conf, xml and yaml (symfony based) 
 * as well as files matching the PHP extension set that contain PHP code.
 */
public class PHPCollector extends BaseCustomCollector implements IPHPConstants {
	
	private List<String> phpExtensions = Arrays.asList(
			new String[] {"php", "ctp", "phtml", "inc", "module", "yaml"});	
	
	private static final String PHP_TAG = "<?";
	private static final String SCRIPT_TAG = "<php";
	private static final String PHP_TAG1 = "php:";
	/**
	 * Held per collector instance: stays true once any php-prefixed extension is seen by
	 * this collector.
	 */
	private boolean phpFileExists = false;

	public PHPCollector(File crawlRoot, Set<StringPattern> includes,
			Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}



	@Override
	public String getType() {
		return PHP_COLLECTOR;
	}

	@Override
	protected String getFileExtensionSetName() {
		return PHP_EXTGROUP;
	}

	/**
	 * Files named php.ini or httpd.conf, or ending in .user.ini, are accepted by name alone; all
	 * others need the parent's extension check and containsPhp.
	 */
	@Override
	protected boolean acceptFile(File file) {
		String extension = FileUtil.getFileExtension(file);
		if(extension.startsWith(PHP)){ 
			phpFileExists = true;
		}
		
		if(extension.equalsIgnoreCase("xml")) { //$NON-NLS-1$
			// Only xml declaring a Symfony namespace is taken; unreadable or malformed files are
			// rejected.
			return isValidSymphonyXml(file); 
		}

		if(extension.equalsIgnoreCase("yaml")) { //$NON-NLS-1$
			// Yaml is taken only once some php-prefixed file was visited earlier, so visit order
			// decides.
			return phpFileExists; 
		}
		// We'll accept any file that matches the list of extensions, 
		// but we might find other files that match the PHP patterns 
		
		return file.getName().equalsIgnoreCase(PHP_INI) || file.getName().equalsIgnoreCase(HTTPD_CONF)
				|| file.getName().toLowerCase().endsWith(USER_INI) // could collect .conf files or others as well to get better coverage 
		 || super.acceptFile(file) && containsPhp(file);
		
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

	
	
	/**
	 * Only html and yml files are read; other extensions count as PHP unread. A failed read is
	 * logged and keeps the file.
	 */
	private boolean containsPhp(File file) {
		String extension = FileUtil.getFileExtension(file);
		boolean containsPHP;		
		
		//If we've already included files with any of these extensions, we'll assume they are PHP, we don't read the file to verify.
		containsPHP = true;
		//If these file types may belong to other platforms, we'll check the file to see if it has PHP code
		if((phpExtensions.contains(extension.toLowerCase())) ||
				(!extension.equalsIgnoreCase("html") && !extension.equalsIgnoreCase("yml"))) //$NON-NLS-1$ //$NON-NLS-2$
			return containsPHP;

		try {
			if(!(IOUtil.readFileIntoString(file).contains(PHP_TAG) || IOUtil.readFileIntoString(file).contains(SCRIPT_TAG) || IOUtil.readFileIntoString(file).contains(PHP_TAG1)))
				containsPHP = false;
		} catch (IOException e) {
			CommonCore.getLogManager().log(e);
		}
		
		return containsPHP;
	}

	@Override
	protected ScanTargetStrategy getScanTargetStrategy(ScanTargetStrategy parentStrategy) {
		String root = getCrawlRoot().getAbsolutePath();
		if (parentStrategy != null && parentStrategy instanceof FileCollectorStrategy) {
			// Under a file-collector parent, paths are rooted at its staging directory instead of
			// the crawl root.
			root = ((FileCollectorStrategy)parentStrategy).getStagingDirectory().getAbsolutePath();
		}
		return new PHPStrategy(root, getScanFiles());
	}
}
