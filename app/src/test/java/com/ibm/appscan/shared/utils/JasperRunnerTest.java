/*
 * Runs JasperRunner in a separate JVM from the installed shared jar against one JSP, once with
 * each argument line. Each run must exit with 0, produce the compiled hello_jsp class under the
 * output folder, and put web.xml beside that folder.
 */
package com.ibm.appscan.shared.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.appscan.cli.common.Launcher;

/**
 * JasperRunner run from the install's shared jar, as the README says.
 */
public class JasperRunnerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void compilesTheJspsOfAWebApp() throws Exception {
		File web = tmp.newFolder("web");
		Files.write(new File(web, "hello.jsp").toPath(), "<html><%= \"Hello\" %></html>".getBytes(StandardCharsets.UTF_8));
		// No arguments, and arguments with a leading space.
		for (String jspArgs : new String[] {"NoJSPArgs", " -xpoweredBy"}) {
			File out = new File(tmp.newFolder(), "classes");
			File input = tmp.newFile();
			// The input file has four lines: the web folder, the output folder, an empty line,
			// then the JSP arguments.
			Files.write(input.toPath(), (web + "\n" + out + "\n\n" + jspArgs + "\n").getBytes(StandardCharsets.UTF_8));
			// inheritIO sends the child's output to the test console, so compiler errors show
			// there.
			Process p = new ProcessBuilder("java", "-cp", new File(Launcher.INSTALL_DIR, "lib/com.static.analyzer.shared.jar").getPath(),
					"com.ibm.appscan.shared.utils.JasperRunner", input.getPath()).inheritIO().start();
			assertEquals(0, p.waitFor());
			assertTrue(new File(out, "org/apache/jsp/hello_jsp.class").isFile());
			// web.xml is expected in the parent of the classes folder, not inside it.
			assertTrue(new File(out.getParentFile(), "web.xml").isFile());
		}
	}
}
