package com.ibm.appscan.internal.discovery.scala;

import com.ibm.appscan.common.model.ScanTargetStrategy;
import com.ibm.appscan.common.model.StringPattern;
import com.ibm.appscan.discovery.dir.BaseCustomCollector;
import com.ibm.appscan.discovery.scala.IScalaConstants;

import java.io.File;
import java.util.Set;

/**
 * Scala collector used to support directory file collection configurations.
 *
 */
public class ScalaCollector extends BaseCustomCollector implements IScalaConstants {

	/**
	 * Create new ScalaCollector 
	 * 
	 * @param crawlRoot The root directory to use.
	 * @param includes The includes, or an empty set.
	 * @param excludes The excludes, or an empty set.
	 */
	public ScalaCollector(File crawlRoot, Set<StringPattern> includes,
			Set<StringPattern> excludes) {
		super(crawlRoot, includes, excludes);
	}

	public String getType() {
		// The collector type is "ScalaCollector", unlike the "Scala" type that ScalaStrategy
		// reports; the two are separate values.
		return SCALA_COLLECTOR;
	}

	/**
	 * Returns {@value IScalaConstants#SCALA_EXTGROUP}
	 */
	@Override
	protected String getFileExtensionSetName() {
		// This is the same group that ScalaStrategy.getExtensionGroup returns, so change both
		// together.
		return SCALA_EXTGROUP;
	}

	/**
	 * Returns a new Scala strategy.
	 * 
	 * @return The Scala strategy for the crawl root and scan files.
	 */
	@Override
	protected ScanTargetStrategy getScanTargetStrategy(
			ScanTargetStrategy parentStrategy) {
		// Each call builds a new strategy from this collector's own crawl root and scan files.
		return new ScalaStrategy(getCrawlRoot(), getScanFiles());
	}
}
