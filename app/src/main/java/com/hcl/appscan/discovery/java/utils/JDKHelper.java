/*
 * Prepares JDK settings for a scan target. setJDKProperties is the entry point. It picks a java
 * executable with getJavaExec, runs a helper class that prints three system properties as
 * key=value lines, and parses them. setProperties then writes the bootstrap classpath and
 * extension jars into the target's build info. For Java 9 and later, the bootstrap classpath is
 * instead built from .jmod entries on BCEL's classpath of the running JVM, and the product's
 * jre/EE jars can be appended. Separate helpers extract .jmod files with the jmod tool and return
 * separator-joined classes directories.
 */
package com.hcl.appscan.discovery.java.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.model.IBuildInfo;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.common.utils.ClasspathUtil;
import com.ibm.appscan.common.utils.DirectoryUtil;
import com.ibm.appscan.common.utils.ProcessRunner;
import com.ibm.appscan.common.utils.ProcessRunner.StreamHandler;
import com.ibm.appscan.common.utils.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.bcel.util.ClassPath;

public class JDKHelper {
		
	
		/**
		 * Property names asked of the target JVM; each is passed as a helper argument and also
		 * used to pick matching output lines.
		 */
		private static final String BOOTSTRAP_CLASSPATH_PROP = "sun.boot.class.path"; //$NON-NLS-1$
		/**
		 * Build-info keys under which the collected values are stored.
		 */
		private static final String BOOTSTRAP_CLASSPATH = "bootstrap_classpath"; //$NON-NLS-1$
		private static final String EXTENSION_JARS_PROP = "java.ext.dirs";//$NON-NLS-1$
		private static final String EXTENSION_JARS = "extension_jars"; //$NON-NLS-1$
		private static final String JAVA_VERSION_PROP = "java.version"; //$NON-NLS-1$

		/**
		 * Create the java process runner.
		 * 
		 * @param javaExec The path to the java executable.
		 * @return the ProcessRunner.
		 */
		private static ProcessRunner createJavaRunner(String javaExec) {
			// Fill in all the possible properties
			return new ProcessRunner( //$NON-NLS-1$
					new String[] { javaExec, 
							"-cp", //$NON-NLS-1$
							CommonCore.getDirectoryLocator().getLib() + "com.static.analyzer.shared.jar",//$NON-NLS-1$
							"com.ibm.appscan.shared.utils.SystemPropertyRetriever",//$NON-NLS-1$
							BOOTSTRAP_CLASSPATH_PROP, EXTENSION_JARS_PROP, JAVA_VERSION_PROP });
		}

		/**
		 * Set the properties on the ScanTargetMin
		 * @param proxy
		 * @param properties
		 */
		private static void setProperties(IScanTargetMinProxy proxy, Map<String, String> properties) {
			IBuildInfo info = proxy.getBuildInfo();
			String val = properties.get(JAVA_VERSION_PROP);
			if(val != null) {
				//Set the bootstrap classpath and extension jars only if this is below java 9,
				//Otherwise add Jmods of base system to bootstrap classpath
				String versionStrings[] = val.split("\\.");
				// Only the part before the first dot counts: "1.8.0_292" gives 1 and takes the
				// pre-9 branch, while "11.0.2" gives 11. A non-numeric part such as "abc" falls
				// back to 0, which is also treated as pre-9.
				int version = 0;
				try {
					version = Integer.parseInt(versionStrings[0]);
				}
				catch(NumberFormatException e) {
					version = 0;
				}
				if(version < 9) {
					// Only properties present in the output are stored; a missing one leaves that
					// build-info key as it was.
					val = properties.get(BOOTSTRAP_CLASSPATH_PROP);
					if (val != null) {
						info.setProperty(BOOTSTRAP_CLASSPATH, val);
					}
					val = properties.get(EXTENSION_JARS_PROP);
					if (val != null) {
				
						info.setProperty(EXTENSION_JARS, val);
					}
				} else {
					// This value comes from the JVM running this code, not from the target JVM's
					// output, and extension jars are set to an empty string.
					info.setProperty(BOOTSTRAP_CLASSPATH, addJmodsToClasspath());
					info.setProperty(EXTENSION_JARS, "");
					// The include_deprecated_ee_jars setting defaults to false; when true, the
					// jars from jre/EE are added to the target's classpath.
					if (CommonCore.getConfiguration().getSettingValueBooleanDefaultFalse("include_deprecated_ee_jars")) {    //$NON-NLS-1$
						ClasspathUtil.appendToClasspath(getDeprecatedJars(), proxy);
					}
				}

			}
		}
		
		/**
		 * Get the java executable
		 * 
		 * @param proxy
		 * @return The path to the java exec
		 */
		public static String getJavaExec(IScanTargetMinProxy proxy) {
			File javaExec = null;
			// For example "bin/java.exe" on Windows and "bin/java" elsewhere.
			String binJava = "bin/java" + (SystemUtil.isWindows() ? ".exe" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			// The jdk_path build-info value comes first; the alternateJDK system property is used
			// only when it is null.
			String javaHome = proxy.inheritedGetBuidInfo(IJavaConstants.JDK_PATH);

			if (javaHome == null) {
				javaHome = System.getProperty("alternateJDK"); //$NON-NLS-1$
			}

			if (javaHome != null) {
				// trim any leading or trailing quotes from the user specified value.
				javaHome = javaHome.replaceAll("^\"|\"$", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}

			if (javaHome != null && new File(javaHome).isDirectory()) {
				javaExec = new File(javaHome, binJava);
				// If java is not under bin, the jre/bin layout inside the same home is tried next.
				if (!javaExec.isFile()) {
					javaExec = new File(javaHome, "jre/" + binJava);//$NON-NLS-1$
				}
			}
	
			// This also covers a home that is not a directory. The bundled jre path is returned
			// without checking that it exists.
			if (javaExec == null || !javaExec.isFile()) {
				// could not find java in jdk_path nor alternate java home.  set to jre
				javaExec = new File(CommonCore.getDirectoryLocator().getProductRoot(), "jre/" + binJava);//$NON-NLS-1$
			}

			return javaExec.getPath();
		}
		
		/**
		 * Appends the absolute path of each .jmod entry on BCEL's classpath, with a separator
		 * after each. Entries with no parent directory are skipped, and the result is empty when
		 * nothing matches.
		 */
		public static String addJmodsToClasspath() {
			StringBuilder sb = new StringBuilder();
			
			String cp = ClassPath.getClassPath();
			String[] sa = cp.split(File.pathSeparator);
			for(int i=0; i < sa.length; i++)
			{
				File file = new File(sa[i]);
				if (file.getParentFile() != null) {
					if (file.getName().endsWith(".jmod")) {
						sb.append(file.getAbsolutePath() + File.pathSeparator);
					}
				}
			}
			// Drops the trailing separator; for example, /x/a.jmod and /x/b.jmod give
			// "/x/a.jmod:/x/b.jmod" on Unix.
			if(sb.length() > 0)
				sb.deleteCharAt(sb.length() -1);
			return sb.toString();
		}
		
		/**
		 * Only .jmod entries that exist as files are handled. Each one adds its extracted classes
		 * directory, and the jmod tool runs only when that directory's folder is not there yet.
		 */
		public static String extractAndAddSystemJmodsToClasspath() {
			StringBuilder sb = new StringBuilder();
			
			String cp = ClassPath.getClassPath();
			
			String[] sa = cp.split(File.pathSeparator);
			for(int i=0; i < sa.length; i++)
			{
				File file = new File(sa[i]);
				//handle jmod
				if (file.isFile() && file.getName().endsWith(".jmod")) {
					// Every dot is replaced, so java.base.jmod becomes the folder java-base-jmod.
					String extractFolder = file.getName().replace(".", "-");
					File extractedJmodPath = new File(CommonCore.getDirectoryLocator().getJRE() + "temp", extractFolder); 
					// An existing folder is taken as an earlier extraction and reused without
					// running jmod.
					if(!extractedJmodPath.exists()) {
						try {
							sb = extractJmod(file.getAbsolutePath(), extractedJmodPath.getAbsolutePath(), sb);
						} catch (IOException | InterruptedException e) {
							CommonCore.getLogManager().log(new Message(new IOException(
										Messages.getMessage("err.extract.entry", file.getName())))); //$NON-NLS-1$
							// A failed extraction deletes the partial folder, so a later call
							// extracts again instead of reusing incomplete contents.
							try {
								DirectoryUtil.delete(extractedJmodPath);
							} catch (IOException e1) {
								// delete has logged each failure
							}
						}
					} else {
						sb.append(extractedJmodPath.getAbsolutePath() + File.separator + "classes" + File.pathSeparator);
					}
				}
			}
			if(sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}

		/**
		 * Runs the JRE's bin/jmod extract with dest as the working directory, so the contents land
		 * in dest. It then appends dest/classes plus a separator to sb. A nonzero exit throws
		 * IOException before sb is changed.
		 */
		private static StringBuilder extractJmod(String jmodFilePath, String dest, StringBuilder sb) throws IOException, InterruptedException {
			// Create extraction directory if it doesn't exist
	        File dir = new File(dest);
	        if (!dir.exists()) {
	            dir.mkdirs();
	        }
	        
	        // Construct jmod extract command
	       File jreBin = new File(CommonCore.getDirectoryLocator().getJRE(), "bin");
	       File jmodInstallPath = new File(jreBin, "jmod");
	       
	       ProcessBuilder processBuilder = new ProcessBuilder(jmodInstallPath.getAbsolutePath(), "extract", jmodFilePath);
	       processBuilder.directory(new File(dest));
	       Process process = processBuilder.start();
	       
	       int exitCode = process.waitFor();
	       if(exitCode != 0) {
	    	   throw new IOException("Error extracting Jmod file");
	       }
	       String classpath=dest + File.separator + "classes";
	       sb.append(classpath).append(File.pathSeparator);
	       return sb;
		}
		
		/**
		 * Joins, with the path separator, the absolute paths of the jar files that
		 * DirectoryUtil.getFiles returns for the product's jre/EE folder.
		 */
		public static String getDeprecatedJars() {
			StringBuilder sb = new StringBuilder();
			File eeFolder = new File(CommonCore.getDirectoryLocator().getProductRoot(), "jre/EE"); //$NON-NLS-1$
			File[] files = DirectoryUtil.getFiles(eeFolder, IJavaConstants.JAR_EXT);
			for(int i=0; i < files.length; i++)
			{
				sb.append(files[i].getAbsolutePath() + File.pathSeparator);
			}
			if(sb.length() > 0)
				sb.deleteCharAt(sb.length() -1);
			return sb.toString();
		}
		
		/**
		 * Throws IOException when the run fails, when the handler recorded an exception, or when
		 * not exactly three properties were collected.
		 */
		public static void setJDKProperties(IScanTargetMinProxy proxy) throws IOException {
				final String javaExec = getJavaExec(proxy);
				final IScanTargetMinProxy targetProxy = proxy;
				final Map<String, String> properties = new HashMap<String, String>();
				final ProcessRunner runner = createJavaRunner(javaExec);
				final StreamHandler handler = new StreamHandler() {
					@Override
					protected void handle(String line) {
						// The key is the text before the first '=' and the value is everything
						// after it, so values may contain '='; for example, "java.version=11.0.2"
						// stores 11.0.2 under java.version.
						if (line.startsWith(BOOTSTRAP_CLASSPATH_PROP)
								|| line.startsWith(EXTENSION_JARS_PROP)
								|| line.startsWith(JAVA_VERSION_PROP)) {
							String key = line.substring(0, line.indexOf('='));
							String val = line.substring(line.indexOf('=') + 1);
							properties.put(key, val);
						}
					}
				};
				int rc = runner.run(handler, new StreamHandler());
				// IOExceptions raised during output handling are kept by the handler and checked
				// here together with the return code.
				IOException ex = handler.getException();
				if (rc == ProcessRunner.OK && ex == null) {
					// With any other count, the command and the collected pairs are printed before
					// failing; for example, a single match prints "[java.version=11.0.2]".
					if (properties.size() != 3) {
						CommonCore.getIOConsole().println(Messages.getMessage("jdk.helper.cmd",runner.getCommandArgs())); //$NON-NLS-1$
						String out = "["; //$NON-NLS-1$
						for (Iterator<Entry<String, String>> it = properties.entrySet().iterator(); it.hasNext();) {
							Entry<String, String> entry = it.next();

							out += entry.getKey() + "=" + entry.getValue() + ", "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
						// Trims the final ", "; with an empty map the text is just "[", so "[]" is
						// printed.
						if (out.length() > 2) {
							out = out.substring(0, out.length() - 2);
						}
						out += "]"; //$NON-NLS-1$
						CommonCore.getIOConsole().println(Messages.getMessage("jdk.helper.out",out));//$NON-NLS-1$
						throw new IOException(Messages.getMessage("err.jdk.props"));//$NON-NLS-1$						
					
					}
					// The properties are applied only after all three are confirmed present.
					setProperties(targetProxy, properties);
				} else {
					// The handler's exception, possibly null, becomes the cause, and rc is
					// included in the message.
					throw new IOException(Messages.getMessage("err.jdk",rc), ex);				 //$NON-NLS-1$
				}			
		}
}
