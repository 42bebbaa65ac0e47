package com.ibm.appscan.discovery.perl;

/**
 * Perl related constants used for discovery
 *
 */
public interface IPerlConstants {

	public static final String CATEGORY_PERL = "category.perl"; //$NON-NLS-1$
	
	public static final String PERL_COLLECTOR = "PerlCollector"; //$NON-NLS-1$
	
	public static final String PERL = "Perl"; //$NON-NLS-1$
	
	/**
	 * Extension group name; PerlCollector and PerlStrategy both return it, so they must agree.
	 */
	public static final String PERL_EXTGROUP = "perl"; //$NON-NLS-1$
}
