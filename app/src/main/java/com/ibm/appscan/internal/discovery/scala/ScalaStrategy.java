package com.ibm.appscan.internal.discovery.scala;

import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.discovery.dir.CustomFileCollectorStrategy;
import com.ibm.appscan.discovery.scala.IScalaConstants;

import java.io.File;
import java.util.Set;

/**
 * Scala scan target strategy.
 *
 */
public class ScalaStrategy extends CustomFileCollectorStrategy implements IScalaConstants {

	/**
	 * Create new empty ScalaStrategy
	 */
	public ScalaStrategy() {
	}

	/**
	 * Create new ScalaStrategy 
	 * 
	 * @param root The strategy root.
	 * @param scanFiles The proxy files to use.
	 */
	public ScalaStrategy(File root, Set<IScanFile> scanFiles) {
		// Only this constructor calls init, so it sets the root and scan files; the no-argument
		// one does not call init.
		init(root, null, scanFiles);
	}
	
	@Override
	public String getType() {
		return SCALA;
	}

	@Override
	public String getLanguageType() {
		// The type and the language type are both "Scala".
		return SCALA;
	}

	/**
	 * Returns {@value IScalaConstants#CATEGORY_SCALA} 
	 */
	@Override
	protected String[] getCategories(IBuildInfo buildInfo) {
		// This is the single category, the same value that ScalaCollectorFactory.getCategory
		// returns.
		return new String[] { CATEGORY_SCALA }; 
	}

	/**
	 * Returns {@value IScalaConstants#SCALA_EXTGROUP}
	 */
	@Override
	protected String getExtensionGroup() {
		// This equals the extension set name that ScalaCollector uses for file collection.
		return SCALA_EXTGROUP;
	}

}
