/*
 * Builds a classpath string for a scan target by visiting the model reached from its parent and
 * joining the paths of the JAR and Java stager targets it finds.
 */
package com.hcl.appscan.discovery.java.classpathManager;

import com.ibm.appscan.common.model.IScanModelVisitable;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.model.ScanModelVisitor;
import com.ibm.appscan.discovery.dir.NestingUtil;

import java.io.File;

public class ClasspathManager {
	/**
	 * Returns an empty string when nothing matches; for matches at a and b on a Unix-like system,
	 * the buffer holds ":a:b" and the leading separator is stripped to give "a:b".
	 */
	public static String getParentClasspath(IScanTargetMinProxy proxy) {		
		// Declared final so the anonymous visitor below can append to it.
		final StringBuffer buffer = new StringBuffer();
		((IScanModelVisitable)proxy).getParent().accept(new ScanModelVisitor(true) {
			@Override
			protected void visit(IScanTarget model) {
				String path = model.getPath();
				// Strategy classes are matched by name suffix, and the proxy's own path is skipped
				// so a target never lists itself.
				if((model.getStrategyClass().endsWith("JARStrategy") || model.getStrategyClass().endsWith("JavaStagerStrategy"))
						&& !path.equals(proxy.getPath())) {
					if(NestingUtil.isNestedPath(path))
					{
					// nested archives are resolved inside the parent's staging directory
					File path1 = new File(model.getParent().getStagingDirectory(false),NestingUtil.getNestedPart(path));
					buffer.append(File.pathSeparator).append(path1.getPath());
					}
					else
						buffer.append(File.pathSeparator).append(path);
				}
			}
		});
		// drop the leading path separator
		return buffer.length() > 0 ? buffer.substring(1) : ""; //$NON-NLS-1$
	}

}
