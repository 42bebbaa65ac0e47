package weblogic;

import java.io.File;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspC;
import org.apache.jasper.JspCompilationContext;
import org.apache.tools.ant.BuildException;

/**
 * Stand-in for the application server's JSP pre-compiler, which can't be had here. It compiles the
 * JSPs of a web application with Jasper and names each class as that server does: a/B.jsp becomes
 * jsp_servlet._a.__b, written with its .java source under the -d folder (a character that can't be
 * part of a Java name becomes '_').
 * <p>
 * Arguments: -classpath CP (an entry dir/* stands for the jars of dir), -d OUTDIR, -webapp DIR, and
 * the switches -k (go on past a JSP that fails; without it a failure gives exit code 1), -g (debug
 * information), -verbose. -compileAll, -forceGeneration and -keepgenerated are what it always does:
 * every JSP of the web application is generated and compiled, and the sources are kept.
 */
public class jspc extends JspC {

	@Override
	protected void processFile(String file) throws JasperException {
		String jspUri = file.replace('\\', '/');
		String[] segments = jspUri.substring(jspUri.startsWith("/") ? 1 : 0).split("/");
		StringBuilder packageName = new StringBuilder("jsp_servlet");
		for (int i = 0; i < segments.length - 1; i++)
			packageName.append("._").append(toIdentifierPart(segments[i]));
		String name = segments[segments.length - 1];
		String className = "__" + toIdentifierPart(name.substring(0, name.lastIndexOf('.')));
		final String servletPackage = packageName.toString();

		JspCompilationContext ctxt = new JspCompilationContext(jspUri, this, context, null, rctxt) {
			@Override
			public String getServletPackageName() {
				return servletPackage;
			}
		};
		ctxt.setServletClassName(className);
		ctxt.setClassLoader(loader);
		ctxt.setClassPath(classPath);
		Thread.currentThread().setContextClassLoader(loader);
		try {
			ctxt.createCompiler().compile(true, true);
		} catch (JasperException e) {
			throw e;
		} catch (Exception e) {
			throw new JasperException(e);
		}
		if (verbose)
			System.out.println(file + " -> " + servletPackage + "." + className);
	}

	/**
	 * Lower case, with each character that can't be part of a Java name replaced by '_'.
	 */
	private static String toIdentifierPart(String name) {
		StringBuilder part = new StringBuilder();
		for (char c : name.toLowerCase().toCharArray())
			part.append(Character.isJavaIdentifierPart(c) ? c : '_');
		return part.toString();
	}

	/**
	 * Replaces each entry dir/* by the jars of dir, as the java launcher does.
	 */
	private static String expandWildcards(String classpath) {
		StringBuilder expanded = new StringBuilder();
		for (String entry : classpath.split(File.pathSeparator)) {
			if (!entry.endsWith("*")) {
				expanded.append(File.pathSeparator).append(entry);
				continue;
			}
			File[] jars = new File(entry.substring(0, entry.length() - 1)).listFiles((dir, name) -> name.endsWith(".jar"));
			if (jars != null) {
				for (File jar : jars)
					expanded.append(File.pathSeparator).append(jar.getPath());
			}
		}
		return (expanded.length() == 0) ? "" : expanded.substring(1);
	}

	public static void main(String[] args) {
		jspc compiler = new jspc();
		compiler.setCompile(true);
		compiler.setFailOnError(true);
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "-classpath":
				compiler.setClassPath(expandWildcards(args[++i]));
				break;
			case "-d":
				compiler.setOutputDir(args[++i]);
				break;
			case "-webapp":
				compiler.setUriroot(args[++i]);
				break;
			case "-k":
				compiler.setFailOnError(false);
				break;
			case "-g":
				compiler.setClassDebugInfo(true);
				break;
			case "-verbose":
				compiler.setVerbose(1);
				break;
			default:
				// -compileAll, -forceGeneration, -keepgenerated
			}
		}
		try {
			compiler.execute();
		} catch (BuildException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
