package com.ibm.appscan.cli.common;

import static com.ibm.appscan.cli.config.Irx.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void helpListsTheRegisteredCommands() throws Exception {
		Launcher r = Launcher.run("help");
		assertEquals(0, r.exitCode);
		// Each name is matched with a leading tab and a trailing space, so it must appear as its
		// own entry in the help list and not inside another word.
		for (String command : new String[] { "help", "exit/quit", "version", "update", "checkUpdate" })
			assertTrue(r.out, r.out.contains("\t" + command + " "));
	}

	@Test
	public void helpOfOneCommandPrintsItsUsage() throws Exception {
		Launcher r = Launcher.run("help", "version");
		// startsWith requires the usage line to be the first text printed, with nothing before it.
		assertTrue(r.out, r.out.startsWith("appscan.sh version [-acceptssl]"));
	}

	@Test
	public void unknownWordPrintsInvalidCommandThenHelp() throws Exception {
		Launcher r = Launcher.run("nosuchword");
		// An unknown word is not an error: the status stays 0 and the full help follows the
		// message, checked here through the version entry.
		assertEquals(0, r.exitCode);
		assertTrue(r.out, r.out.startsWith("nosuchword is not a valid command."));
		assertTrue(r.out, r.out.contains("\tversion "));
	}

	@Test
	public void versionPrintsLocalVersionAndInstallRoot() throws Exception {
		Launcher r = Launcher.run("version");
		assertEquals(0, r.exitCode);
		// project.version is read from the test JVM's system properties; if it is unset, the
		// expected text becomes "Version: null".
		assertTrue(r.out, r.out.contains("Version: " + System.getProperty("project.version")));
		assertTrue(r.out, r.out.contains("Install directory: " + Launcher.INSTALL_DIR.getCanonicalPath()));
	}

	@Test
	public void exitEndsWithStatusZero() throws Exception {
		Launcher r = Launcher.run("exit");
		assertEquals(0, r.exitCode);
		assertEquals("Bye", r.out.trim());
	}

	@Test
	public void fipsSettingTurnsOnFipsModeAndTheCommandRuns() throws Exception {
		File install = Launcher.copyInstall(tmp.newFolder("install"));
		write(install, "config/fips.apsettings", "<Settings><Setting name=\"fips_enabled\" value=\"true\"/></Settings>\n");
		File src = tmp.newFolder("src");
		write(src, "a.py", "print(1)\n");
		// prepare is run with the unreachable address, and success is judged by the .irx written
		// into the working folder and by the install's own client log.
		Launcher r = Launcher.run(install, src, "-DBLUEMIX_SERVER=http://127.0.0.1:9", "prepare", "-n", "f");
		assertEquals(r.out, 0, r.exitCode);
		assertTrue(r.out, new File(src, "f.irx").isFile());
		String log = new String(Files.readAllBytes(new File(install, "logs/client.log").toPath()), StandardCharsets.UTF_8);
		// The test fails if the failure line is logged, even when the success line is also there.
		assertTrue(log, log.contains("FIPS mode is enabled.") && !log.contains("FIPS mode could not be enabled."));
	}
}
