package com.ibm.appscan.cli.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandLineTest {

	@Test
	public void helpListsTheRegisteredCommands() throws Exception {
		Launcher r = Launcher.run("help");
		assertEquals(0, r.exitCode);
		for (String command : new String[] { "help", "exit/quit", "version", "update", "checkUpdate" })
			assertTrue(r.out, r.out.contains("\t" + command + " "));
	}

	@Test
	public void helpOfOneCommandPrintsItsUsage() throws Exception {
		Launcher r = Launcher.run("help", "version");
		assertTrue(r.out, r.out.startsWith("appscan.sh version [-acceptssl]"));
	}

	@Test
	public void unknownWordPrintsInvalidCommandThenHelp() throws Exception {
		Launcher r = Launcher.run("nosuchword");
		assertEquals(0, r.exitCode);
		assertTrue(r.out, r.out.startsWith("nosuchword is not a valid command."));
		assertTrue(r.out, r.out.contains("\tversion "));
	}

	@Test
	public void versionPrintsLocalVersionAndInstallRoot() throws Exception {
		Launcher r = Launcher.run("version");
		assertEquals(0, r.exitCode);
		assertTrue(r.out, r.out.contains("Version: " + System.getProperty("project.version")));
		assertTrue(r.out, r.out.contains("Install directory: " + Launcher.INSTALL_DIR.getCanonicalPath()));
	}

	@Test
	public void exitEndsWithStatusZero() throws Exception {
		Launcher r = Launcher.run("exit");
		assertEquals(0, r.exitCode);
		assertEquals("Bye", r.out.trim());
	}
}
