package com.ibm.appscan.discovery.jsp.compilers;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.utils.ClasspathUtil;
import com.ibm.appscan.common.utils.ProcessRunner;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * A JSP compiler of an application server, run as an outside program.
 */
public abstract class ExternalJSPCompiler {

	/** The folder the compiled classes go to. */
	protected File m_outDir;
	/** The web application whose JSPs are compiled. */
	protected File m_webapp;
	/** The target the web application belongs to. */
	protected IScanTargetMinProxy m_proxy;

	private String[] m_classpathEntries;

	/**
	 * @param classpathEntries the server's classpath
	 */
	public ExternalJSPCompiler(String[] classpathEntries) {
		m_classpathEntries = classpathEntries;
	}

	public abstract String getServerType();

	protected abstract String getCompilerClasspath();

	/**
	 * Runs the compiler on {@link #m_webapp}.
	 * 
	 * @return true if it succeeded
	 */
	protected abstract boolean run(IProgress progress) throws Exception;

	/**
	 * @param jspPath the path of a JSP in the web application, with '/' separators
	 * @return the classes compiled from it
	 */
	public abstract File[] getCompiledClasses(String jspPath, IProgress progress);

	/**
	 * Compiles the JSPs of a web application into a folder.
	 * 
	 * @return true if the compiler succeeded
	 */
	public boolean compile(File webapp, File outDir, IScanTargetMinProxy proxy, IProgress progress) throws Exception {
		m_webapp = webapp;
		m_outDir = outDir;
		m_proxy = proxy;
		outDir.mkdirs();
		return run(progress);
	}

	/**
	 * @return the server's classpath entries joined into one classpath
	 */
	protected String getServerClasspath() {
		return ClasspathUtil.joinPaths(m_classpathEntries);
	}

	/**
	 * Runs a command with the variables added to its environment.
	 * 
	 * @return the exit code
	 */
	protected int compile(Map<String, String> env, String[] args) throws IOException {
		ProcessRunner runner = new ProcessRunner(false, args);
		runner.environment().putAll(env);
		return runner.run(new ProcessRunner.StreamHandler());
	}
}
