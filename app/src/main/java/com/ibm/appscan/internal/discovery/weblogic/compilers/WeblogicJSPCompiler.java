package com.ibm.appscan.internal.discovery.weblogic.compilers;

import com.hcl.appscan.discovery.java.utils.JDKHelper;
import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.utils.ClasspathUtil;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.discovery.jsp.compilers.ExternalJSPCompiler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The Weblogic JSP Compiler implementation.
 * 
 *
 */
public class WeblogicJSPCompiler extends ExternalJSPCompiler {
	/** The compiler. */
	private String m_jspCompiler = "weblogic.jspc"; //$NON-NLS-1$

	/**
	 * Create a weblogic JSP compiler.
	 * 
	 * @param classpathEntries the classpath
	 */
	WeblogicJSPCompiler(String[] classpathEntries) {
		super(classpathEntries);
	}

	/**
	 * Returns the name of the server type.
	 * 
	 * @return the server type
	 */
	@Override
	public String getServerType() {
		return "WEBLOGIC"; //$NON-NLS-1$
	}

	/**
	 * Returns the classpath to use for the compiler.
	 * 
	 * @return the compiler classpath
	 */
	@Override
	protected String getCompilerClasspath(){
		return getServerClasspath();
	}
	
	/**
	 * Writes four UTF-8 lines that processInputFile reads back by position: webapp, output
	 * directory, classpath, JSP arguments. The file sits beside the output directory and is
	 * overwritten on each run.
	 */
	private File createInputFile() throws IOException 
	{
		File file = new File(m_outDir.getParentFile(), "compiler.args"); //$NON-NLS-1$
		PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file)), 
			true, "UTF-8"); //$NON-NLS-1$
		try {
			out.println(m_webapp.getPath());
			out.println(m_outDir.getPath());
			IBuildInfo info = m_proxy.getBuildInfo();
			// Joins the build properties classpath and additional_classpath into a single line.
			String classpath = ClasspathUtil.joinPaths(new String[] {
				info.getProperty("classpath"), //$NON-NLS-1$
				info.getProperty("additional_classpath")}); //$NON-NLS-1$
			// always write the classpath line so the following lines keep their position
			out.println(classpath);
			
			String jspArgs = info.getProperty("jsp_compiler_args"); //$NON-NLS-1$
			
			if(jspArgs != null && !jspArgs.isEmpty()) {
				out.println(jspArgs);
			} else {
				// A marker keeps the fourth line present. processInputFile drops it again.
				out.println("NoJSPArgs"); //$NON-NLS-1$
			}
		}
		finally {
			IOUtil.close(out);
		}
		return file;
	}
	
	/**
	 * Reads lines in the order createInputFile wrote them. A missing classpath line leaves that
	 * key absent.
	 */
	private static Map<String, String> processInputFile(String inputFile) throws IOException{
		
		BufferedReader reader = null;
		// Hashtable accepts no null values, so the webapp and outDir lines must be present.
		Map<String, String> args = new Hashtable<String, String>();
		try {
			
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile),"UTF-8")); //$NON-NLS-1$
			
			args.put("webapp", reader.readLine()); //$NON-NLS-1$
			
			args.put("outDir", reader.readLine()); //$NON-NLS-1$
			
			String classpath = reader.readLine();
			if(classpath != null)
			{
				args.put("classpath", classpath); //$NON-NLS-1$
			}
			String jspArgs = reader.readLine();
			
			if(!jspArgs.equals("NoJSPArgs"))//$NON-NLS-1$
			{
				args.put("jspArgs", jspArgs); //$NON-NLS-1$
			}
		}finally {
			if(reader != null){
				reader.close();
			}
		}
		
		return args;
	}
	/**
	 * Runs the JSP compiler.
	 * 
	 * @param progress a progress instance for cancellation support
	 * 
	 * @return true if the compiler finished successfully
	 */
	@Override
	protected boolean run(IProgress progress) throws Exception {
		Map<String, String> env = new Hashtable<String, String>();
		// The server classpath goes into the child environment, while the application classpath
		// goes on the command line.
		env.put("CLASSPATH", getCompilerClasspath()); //$NON-NLS-1$

		File inputFile = createInputFile();
		
		// Parse input file
		Map<String, String> inputArgs = processInputFile(inputFile.getPath());
		
		// Compiles every JSP of the webapp into outDir and keeps the generated sources.
		String[] args = {
			JDKHelper.getJavaExec(this.m_proxy), 
			m_jspCompiler, 
			"-classpath", //$NON-NLS-1$
			 ClasspathUtil.generateSmallClassPath(inputArgs.get("classpath")), //$NON-NLS-1$
			"-compileAll", //$NON-NLS-1$
			"-forceGeneration", //$NON-NLS-1$
			"-keepgenerated", //$NON-NLS-1$
			"-verbose", //$NON-NLS-1$
			"-k", //$NON-NLS-1$
			"-g", //$NON-NLS-1$
			"-d", //$NON-NLS-1$
			inputArgs.get("outDir"), //$NON-NLS-1$
			"-webapp",//$NON-NLS-1$
			inputArgs.get("webapp")//$NON-NLS-1$
		};

		// Extra compiler arguments from the build info go before the -webapp option.
		String jspArgs = inputArgs.get("jspArgs"); //$NON-NLS-1$
		if (jspArgs != null && !jspArgs.trim().isEmpty()) {
			List<String> argList = new ArrayList<String>(Arrays.asList(args));
			argList.addAll(argList.size() - 2, Arrays.asList(jspArgs.trim().split("\\s+"))); //$NON-NLS-1$
			args = argList.toArray(new String[argList.size()]);
		}

		// Any nonzero exit code counts as failure.
		if (compile(env, args) != 0) {
			return false;
		}
		
		return true;
	}

	/*
	 * Returns the class file generated for the jsp: each directory of the jsp path
	 * becomes a lower case directory prefixed with "_" under jsp_servlet, and the
	 * jsp file name becomes a lower case class name prefixed with "__".
	 */
	@Override
	public File[] getCompiledClasses(String jspPath, IProgress progress) 
	{		
		// The path is split on "/" only. For example, WEB-INF/Foo.jsp maps to
		// m_outDir/jsp_servlet/_web-inf/__foo.class.
		StringBuilder builder = new StringBuilder();					
		String[] splitFileName = jspPath.split("/"); //$NON-NLS-1$
		
		builder.append("jsp_servlet" + File.separator); //$NON-NLS-1$
		for(String fileName : splitFileName)
		{
			// Only a segment ending in .jsp becomes the class name; every other segment becomes a
			// directory.
			if(fileName.endsWith(".jsp")) //$NON-NLS-1$
			{
				String className = "__" + fileName.toLowerCase().replace(".jsp", ".class"); //$NON-NLS-1$ //$NON-NLS-2$
				builder.append(className);
			}
			else
			{
				String renameDir = "_" + fileName.toLowerCase() + File.separator; //$NON-NLS-1$
				builder.append(renameDir);
			}
		}		
		File primaryClass = new File(m_outDir, builder.toString());
		return new File[]{primaryClass};
	}		
}
