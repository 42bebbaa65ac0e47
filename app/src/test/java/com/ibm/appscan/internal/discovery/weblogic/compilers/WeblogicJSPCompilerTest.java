/*
 * Builds a JSP compiler definition from the stub install under stubs/weblogic, compiles one JSP of
 * a temporary web application, and checks the class file it maps to. The target passed to compile
 * is a dynamic proxy that answers getBuildInfo with a new BuildInfo and every other call with
 * null, so only that method carries data.
 */
package com.ibm.appscan.internal.discovery.weblogic.compilers;

import static com.ibm.appscan.cli.config.Irx.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.appscan.cli.common.Launcher;
import com.ibm.appscan.common.NullProgress;
import com.ibm.appscan.common.model.IScanTargetMinProxy;
import com.ibm.appscan.discovery.jsp.compilers.ExternalJSPCompiler;
import com.ibm.appscan.internal.common.model.BuildInfo;

/**
 * The JSP step's part, as its caller outside this repository does it: the compiler of the stand-in
 * WebLogic install compiles a web application's JSPs.
 */
public class WeblogicJSPCompilerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void compilerOfTheInstallCompilesTheJspsOfAWebApplication() throws Exception {
		File webapp = tmp.newFolder("webapp");
		write(webapp, "a/Hello.jsp", "<%= \"hi\" %>\n");
		// autoCreate reads the install at that path, and 12 is the version expected from that
		// install.
		WeblogicJSPCompilerDefinition definition = new WeblogicJSPCompilerType().autoCreate(new File(Launcher.INSTALL_DIR, "stubs/weblogic/target/wlshome").getPath());
		assertEquals("12", definition.getVersion());

		ExternalJSPCompiler compiler = (ExternalJSPCompiler) definition.newBuilder();
		// The running JVM's home is given as alternateJDK before compile is called.
		System.setProperty("alternateJDK", System.getProperty("java.home"));
		IScanTargetMinProxy target = (IScanTargetMinProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IScanTargetMinProxy.class},
				(proxy, method, args) -> method.getName().equals("getBuildInfo") ? new BuildInfo() : null);
		File out = new File(tmp.getRoot(), "out/classes");
		assertTrue(compiler.compile(webapp, out, target, new NullProgress()));
		// a/Hello.jsp maps to jsp_servlet/_a/__hello.class under the output folder: the folder
		// gets an underscore prefix, and the lowercased file name gets two.
		File[] classes = compiler.getCompiledClasses("a/Hello.jsp", null);
		assertEquals(new File(out, "jsp_servlet/_a/__hello.class"), classes[0]);
		assertTrue(classes[0].isFile());
	}
}
