/*
 * Stand-in for the Eclipse platform: the installed bundles are the parts this stand-in carries.
 */
package org.eclipse.core.runtime;

import java.util.Set;

public final class Platform {

	private static final Set<String> BUNDLES = Set.of("org.eclipse.core.runtime", "org.eclipse.core.resources",
			"org.eclipse.jdt.core", "org.eclipse.jdt.launching", "org.eclipse.wst.common.modulecore");

	private Platform() {
	}

	/**
	 * @param	name a bundle's symbolic name
	 * @return	the bundle (here its name), or null when it is not installed
	 */
	public static Object getBundle(String name) {
		return BUNDLES.contains(name) ? name : null;
	}
}
