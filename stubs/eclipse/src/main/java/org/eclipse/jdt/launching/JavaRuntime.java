/*
 * Stand-in for the Eclipse platform: the JDKs known to the workspace. The stand-in knows one, the
 * running JVM.
 */
package org.eclipse.jdt.launching;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;

public final class JavaRuntime {

	private JavaRuntime() {
	}

	/**
	 * @return	the JDK that builds the project: the running JVM
	 */
	public static IVMInstall getVMInstall(IJavaProject project) throws CoreException {
		File home = new File(System.getProperty("java.home"));
		return () -> home;
	}
}
