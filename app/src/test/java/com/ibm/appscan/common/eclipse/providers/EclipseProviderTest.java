/*
 * Builds a workspace of two Eclipse project folders, alpha and beta, each with a .project and a
 * .classpath, and points ResourcesPlugin at it before every test. The tests then check what
 * EclipseProvider reads: with no item it lists the projects, with a project name it gives that
 * project's classpath, output and sources, and with an unknown name it has no reader.
 */
package com.ibm.appscan.common.eclipse.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EclipseProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File project(String name, String classpath) throws Exception {
		File dir = tmp.newFolder(name);
		// The project name comes from the name element of .project, which here matches the folder
		// name.
		Files.write(new File(dir, ".project").toPath(), ("<projectDescription><name>" + name + "</name></projectDescription>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, ".classpath").toPath(), ("<classpath>" + classpath + "</classpath>").getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	@Before
	public void workspace() throws Exception {
		// alpha declares a source folder, a library jar and a project-wide output folder; beta
		// gives its one source folder its own output instead.
		File alpha = project("alpha", "<classpathentry kind=\"src\" path=\"src\"/><classpathentry kind=\"lib\" path=\"lib/dep.jar\"/><classpathentry kind=\"output\" path=\"bin\"/>");
		new File(alpha, "lib").mkdir();
		// The jar is created empty so that the library entry's path exists on disk.
		new File(alpha, "lib/dep.jar").createNewFile();
		project("beta", "<classpathentry kind=\"src\" path=\"java\" output=\"classes\"/>");
		// The workspace location is set last, once both project folders exist under the root.
		ResourcesPlugin.setWorkspaceLocation(tmp.getRoot());
	}

	@Test
	public void noItemListsTheJavaProjects() {
		EclipseProvider provider = new EclipseProvider(new String[0]);
		provider.read();
		// Each name is followed by a semicolon, the last one included, in the order alpha then
		// beta.
		assertEquals("alpha;beta;", provider.getProperties().getProperty("projects"));
	}

	@Test
	public void projectNameReadsItsClasspathOutputAndSources() {
		EclipseProvider provider = new EclipseProvider(new String[] { "alpha" });
		provider.read();
		Properties p = provider.getProperties();
		File alpha = new File(tmp.getRoot(), "alpha");
		assertTrue(p.toString(), p.getProperty("src_root").contains(new File(alpha, "src").getPath()));
		assertTrue(p.toString(), p.getProperty("output_dir").contains(new File(alpha, "bin").getPath()));
		assertTrue(p.toString(), p.getProperty("additional_classpath").contains(new File(alpha, "lib/dep.jar").getPath()));
		// jdk_path is expected to be the running JVM's java.home.
		assertEquals(System.getProperty("java.home"), p.getProperty("jdk_path"));
	}

	@Test
	public void unknownProjectHasNoReader() {
		assertNull(new EclipseProvider(new String[] { "gamma" }).getReader());
	}
}
