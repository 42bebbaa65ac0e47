/*
 * String constants shared by the Ruby discovery classes, which implement this interface to use
 * them unqualified. They cover type and category identifiers, the extension group name, file
 * suffixes and names, and metadata keys.
 */
package com.ibm.appscan.discovery.ruby;

public interface IRubyConstants {
	
	public static final String RUBY = "ruby";//$NON-NLS-1$
	public static final String RUBY_APP = "ruby_app";//$NON-NLS-1$
	public static final String RUBY_GEM = "ruby_gem";//$NON-NLS-1$
	public static final String CATEGORY_RUBY = "category.ruby"; //$NON-NLS-1$
	
	public static final String RUBY_COLLECTOR = "RubyCollector";//$NON-NLS-1$
	
	public static final String RUBY_EXTGROUP = "ruby";//$NON-NLS-1$
	
	public static final String NAME = "name";//$NON-NLS-1$
	public static final String PLATFORM = "platform";//$NON-NLS-1$
	public static final String VERSION = "rubygems_version";//$NON-NLS-1$
	public static final String DEPENDENCIES = "dependencies";//$NON-NLS-1$
	public static final String SEPARATOR = ";";//$NON-NLS-1$
	
	/**
	 * The gem and gemspec suffixes include the leading dot, while the erb and rb extensions below
	 * do not.
	 */
	public static final String GEM_EXTENSION = ".gem";//$NON-NLS-1$
	public static final String GEMSPEC_EXTENSION = ".gemspec"; //$NON-NLS-1$
	
	public static final String ERB_EXTENSION = "erb";//$NON-NLS-1$
	public static final String RB_EXTENSION = "rb";//$NON-NLS-1$
	
	public static final String GEMFILE = "Gemfile";//$NON-NLS-1$

	public static final String GEMFILE_LOCK = "Gemfile.lock";//$NON-NLS-1$
}
