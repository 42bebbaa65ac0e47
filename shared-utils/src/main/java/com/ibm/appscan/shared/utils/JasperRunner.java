package com.ibm.appscan.shared.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.jasper.JspC;

/**
 * Compiles JSPs using Jasper.
 */
public class JasperRunner {

	/**
	 * Applies the space separated JSP compiler arguments to the compiler and
	 * returns the ones that are passed on unchanged.
	 * 
	 * @param jspc
	 *            Compiler to configure.
	 * @param jspArgs
	 *            Space separated compiler arguments.
	 * @return Remaining arguments for the compiler.
	 */
	private static String[] processJspArgs(JspC jspc, String jspArgs) {

		// Tokens are split on runs of spaces. Only a token starting with '-' starts an option, and
		// the tokens after it up to the next '-' token form its value. For example, "-p a b -x"
		// gives option "-p" with value "a b", then "-x" with no value.
		String[] jspArgsPrep = jspArgs.trim().split(" +");
		StringBuilder sb = new StringBuilder();
		Boolean endOfList = false;
		for (int i = 0; i < jspArgsPrep.length; i++) {
			String opt = "";
			String field = "";
			if (i == jspArgsPrep.length - 1) {
				endOfList = true;
			}

			if (jspArgsPrep[i].startsWith("-")) {
				opt = jspArgsPrep[i];

				StringBuilder sbField = new StringBuilder();
				for (int x = i + 1; x < jspArgsPrep.length; x++) {
					if (jspArgsPrep[x].charAt(0) == '-')
						break;
					// The first value token is added without a leading space and later ones with
					// one, so a multi-word value keeps its inner spaces.
					if (jspArgsPrep[x - 1].charAt(0) == '-') {
						sbField.append(jspArgsPrep[x]);
					} else {
						sbField.append(" " + jspArgsPrep[x]);
					}
					// Reaching the last token means this option ends the list, so no separator is
					// added after it.
					if (x == jspArgsPrep.length - 1) {
						endOfList = true;
					}
				}
				field = sbField.toString();

				// This runs after processInputFile has set uriroot and web.xml, so -uriroot,
				// -webxml and -webxmlencoding replace the values from the input file.
				if (opt.equals("-classpath")) {
					// ignore classpath because it is already set from the
					// input file.
				} else if (opt.equals("-compile")) {
					// ignore compile setting because we want compile
				} else if (opt.equals("-smap")) {
					// ignore smap option because we want smap enabled.
				} else if (opt.equals("-dumpsmap")) {
					// ignore smap option because we want smap dump output.
				} else if (opt.equals("-v")) {
					// Verbosity is set by main, not by the user.
				} else if (opt.equals("-uriroot")) {
					jspc.setUriroot(field);
				} else if (opt.equals("-d")) {
					// The output directory is taken from the input file.
				} else if (opt.equals("-webxml")) {
					jspc.setWebXml(field);
				} else if (opt.equals("-webxmlencoding")) {
					jspc.setWebXmlEncoding(field);
				} else {
					// -option <field>
					if (!(field.isEmpty())) {
						sb.append(opt);
						sb.append(" ");
						sb.append(field);
						if (!endOfList) {
							sb.append(' ');
						}
					}
					// -option
					else {
						sb.append(opt);
						if (!endOfList) {
							sb.append(' ');
						}
					}
				}
			}
		}

		// An empty builder gives an empty array rather than one empty string. split also drops
		// trailing empty tokens.
		String[] jspArgsComp = sb.length() == 0 ? new String[0] : sb.toString().split(" ");
		return jspArgsComp;
	}

	/**
	 * Set passed JSPs up to be converted to java files + class files.
	 * 
	 * @param inputFile
	 *            Input file passed by caller that implies which JSPs must be
	 *            compiled.
	 * @throws Exception
	 */
	private static void processInputFile(JspC jspc, String inputFile) throws Exception {
		BufferedReader reader = null;
		try {
			// The input file lines, in order, are uri root, output directory, optional classpath
			// and optional compiler arguments.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "UTF-8"));

			jspc.setUriroot(reader.readLine());

			String outDir = reader.readLine();
			jspc.setOutputDir(outDir);
			// web.xml goes into the parent of the output directory.
			jspc.setWebXml(new File(outDir).getParentFile() + "/web.xml");
			jspc.setWebXmlEncoding("UTF-8");

			String classpath = reader.readLine();
			if (classpath != null) {
				jspc.setClassPath(classpath);
			}

			String jspArgs = reader.readLine();
			// "NoJSPArgs" marks an argument line with no arguments.
			if (jspArgs != null && !jspArgs.equals("NoJSPArgs")) {
				String[] processedArgs = processJspArgs(jspc, jspArgs);
				if (processedArgs != null) {
					jspc.setArgs(processedArgs);
				}
			}

		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Main loader. Processes input file and compiles specified JSPs. Requires
	 * one argument to be passed.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Any other argument count does nothing and exits normally.
		if (args.length == 1) {
			JspC jspc = new JspC();
			jspc.setCompile(true);
			jspc.setFailOnError(false);

			jspc.setClassDebugInfo(true);
			jspc.setSmapSuppressed(false);
			jspc.setSmapDumped(true);

			jspc.setVerbose(1);
			try {
				processInputFile(jspc, args[0]);
				jspc.execute();
			} catch (Exception e) {
				// Any exception while reading the input or compiling exits with status -1.
				System.exit(-1);
			}
		}
	}
}
