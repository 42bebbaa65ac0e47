/*
 * Creates a KotlinCollector for the Kotlin category, taking include and exclude patterns from the
 * scan target proxy. The category key also serves as the label. Returning true from
 * includeInDefault marks the category for default inclusion.
 */
package com.ibm.appscan.internal.discovery.kotlin;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.kotlin.IKotlinConstants;

import java.io.File;

/**
 * Factory that creates Kotlin discovery collectors.
 * 
 *
 */
public class KotlinCollectorFactory
	implements ICollectorFactory, IKotlinConstants {
	
	/* (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#getCategory()
	 */
	public String getCategory() {
	    return CATEGORY_KOTLIN;
	}

	/* (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#getCategoryLabel()
	 */
	public String getCategoryLabel() {
	    // There is no separate display text; the label is the raw category key.
	    return CATEGORY_KOTLIN;
	}

	/* (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#includeInDefault()
	 */
	public boolean includeInDefault() {
	    return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.appscan.discovery.dir.ICollectorFactory#createCollector(java.io.File, com.ibm.appscan.common.model.IScanTargetProxy)
	 */
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		// The proxy must be non-null, and its include and exclude sets go straight to the
		// collector's base constructor.
		return new KotlinCollector(crawlRoot, proxy.getIncludes(), proxy.getExcludes());
	}
}
