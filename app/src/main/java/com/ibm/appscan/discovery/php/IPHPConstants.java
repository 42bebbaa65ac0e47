package com.ibm.appscan.discovery.php;

/**
 * Constants for PHP discovery.
 */
public interface IPHPConstants {
	
	/**
	 * Type for the PHP file collector.
	 */
	static final String PHP_COLLECTOR = "PhpCollector"; //$NON-NLS-1$
	
	/**
	 * File extensions group for PHP.
	 */
	static final String PHP_EXTGROUP = "php"; //$NON-NLS-1$
	
	/**
	 * Extension for PHP files.
	 */
	static final String PHP = "php"; //$NON-NLS-1$
	
	/**
	 * Extension for ini files.
	 */
	static final String INI = "ini"; //$NON-NLS-1$
	
	/**
	 * Extension for conf files.
	 */
	static final String CONF = "conf"; //$NON-NLS-1$
	
	/**
	 * PHP ini file name.
	 */
	static final String PHP_INI = "php.ini"; //$NON-NLS-1$
	
	/**
	 * User ini file name.
	 */
	static final String USER_INI = ".user.ini"; //$NON-NLS-1$
	
	/**
	 * Httpd conf file name.
	 */
	static final String HTTPD_CONF = "httpd.conf"; //$NON-NLS-1$
	
	/**
	 * Category of the collected PHP file.
	 */
	static final String CATEGORY_PHP = "category.php"; //$NON-NLS-1$
}
