package com.ibm.appscan.internal.discovery.scala;

import com.ibm.appscan.common.model.IScanTargetProxy;
import com.ibm.appscan.discovery.dir.ICollector;
import com.ibm.appscan.discovery.dir.ICollectorFactory;
import com.ibm.appscan.discovery.scala.IScalaConstants;

import java.io.File;

/**
 * Scala collector factory. 
 *
 */
public class ScalaCollectorFactory implements ICollectorFactory, IScalaConstants {

	/**
	 * Category will be {@value IScalaConstants#CATEGORY_SCALA}
	 * 
	 * @return The category
	 */
	public String getCategory() {
		return CATEGORY_SCALA;
	}

	public String getCategoryLabel() {
		// The label reuses the category key "category.scala" rather than a separate text.
		return CATEGORY_SCALA;
	}

	public boolean includeInDefault() {
		// This collector is part of the default set.
		return true;
	}

	/**
	 * Returns a new Scala collector.
	 * 
	 * @param crawlRoot The root directory.
	 * @param proxy The proxy providing the includes and excludes.
	 * @return New collector instance.
	 */
	public ICollector createCollector(File crawlRoot, IScanTargetProxy proxy) {
		// The proxy must not be null, since it supplies both the include and exclude patterns.
		return new ScalaCollector(crawlRoot, proxy.getIncludes(),
				proxy.getExcludes());
	}

}
