/*
 * Runs the command-line cloud commands against a CloudStandIn started once per class, and checks
 * their printed output, exit codes and downloaded files. cli and queue pass through to that shared
 * instance, and queue returns the id of a new scan, so most tests work on a scan of their own. The
 * instance's entitled flag decides which scans an .irx upload starts, and it is reset in a finally
 * so that later tests see the default. The download test first finishes a scan through
 * ScanAgentTest.runAgent. The last test gives a copied install the service's public key and checks
 * that prepare then adds internal.dat to the archive.
 */
package com.ibm.appscan.cli.cloud;

import static com.ibm.appscan.cli.config.Irx.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hcl.appscan.cloud.service.ScanAgentTest;
import com.ibm.appscan.cli.common.Launcher;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.DirectoryLocator;
import com.ibm.appscan.common.utils.KeyUtil;

/**
 * The cloud commands, run from bin/appscan.sh against the stand-in of the cloud service.
 */
public class CloudCommandsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared across tests, so a test must restore anything it changes on it; the scans that tests
	 * queue stay behind.
	 */
	static CloudStandIn cloud;

	@BeforeClass
	public static void start() throws Exception {
		cloud = new CloudStandIn(Duration.ofHours(1));
	}

	@AfterClass
	public static void stop() {
		cloud.stop();
	}

	static Launcher cli(String... args) throws Exception {
		return cloud.cli(args);
	}

	static String queue() throws Exception {
		return cloud.queue();
	}

	@Test
	public void queueAnalysisOfSourceArchiveStartsAListedScan() throws Exception {
		String id = queue();
		// queue returns the new scan's id, and list must include it.
		assertTrue(cli("list").out.contains(id));
	}

	@Test
	public void queueAnalysisOfIrxUploadsButStartsNoScanWithoutEntitlement() throws Exception {
		String before = cli("list").out;
		Launcher r = cli("queue_analysis", "-f", "app.irx", "-a", "1");
		assertEquals(0, r.exitCode);
		assertFalse(r.out, r.out.contains("scan id"));
		// The list output must be identical before and after, which shows that the upload started
		// no scan.
		assertEquals(before, cli("list").out);
	}

	@Test
	public void queueAnalysisOfIrxStartsSastAndScaScansWhenEntitled() throws Exception {
		// entitled is set on the shared instance, so the finally must restore false, or later .irx
		// uploads would start scans.
		cloud.entitled = true;
		try {
			Launcher r = cli("queue_analysis", "-f", "app.irx", "-a", "1");
			assertTrue(r.out, r.out.contains("Static analysis (SAST) scan id: ") && r.out.contains("Open source (SCA) scan id: "));
		} finally {
			cloud.entitled = false;
		}
	}

	@Test
	public void statusAndInfoShowTheScan() throws Exception {
		String id = queue();
		// A freshly queued scan reports InQueue until an agent runs it, as ScanAgentTest.runAgent
		// does.
		assertEquals("InQueue", cli("status", "-i", id).out.trim());
		String info = cli("info", "-i", id).out;
		assertTrue(info, info.contains("Name=myscan") && info.contains("Id=" + id));
		String json = cli("info", "-i", id, "-json").out;
		// With -json the info is a JSON object whose Id field holds the scan id.
		assertTrue(json, json.trim().startsWith("{") && json.contains("\"Id\":\"" + id + "\""));
	}

	@Test
	public void listAppsShowsTheDefaultApplication() throws Exception {
		cli("queue_analysis", "-f", "src.zip", "-a", "0");
		Launcher r = cli("list_apps");
		// The pattern expects the application name, optionally followed by non-space characters,
		// then a 36-character id made of hex digits and hyphens inside "[ ]".
		assertTrue(r.out, r.out.matches("(?s).*Default application\\S* \\[ [0-9a-f-]{36} \\].*"));
	}

	@Test
	public void cancelRemovesTheScanOnce() throws Exception {
		String id = queue();
		// The first cancel succeeds and removes the scan from the list; a second cancel of the
		// same id is handled as an unknown id.
		assertEquals("The scan was cancelled.", cli("cancel", "-i", id).out.trim());
		assertFalse(cli("list").out.contains(id));
		assertTrue(cli("cancel", "-i", id).out.contains("The id is not valid"));
	}

	@Test
	public void unknownScanIdIsReported() throws Exception {
		assertTrue(cli("status", "-i", "11111111-2222-3333-4444-555555555555").out.contains("The id is not valid"));
		// With -json, an unknown id still prints the plain message, not JSON.
		assertEquals("The id is not valid or no such scan exists.", cli("info", "-i", "11111111-2222-3333-4444-555555555555", "-json").out.trim());
	}

	@Test
	public void missingRequiredOptionIsReported() throws Exception {
		// Without -i, the message names the missing option.
		assertTrue(cli("status").out.contains("Missing required option: i"));
	}

	@Test
	public void expiredTokenIsRefused() throws Exception {
		// Duration.ZERO makes this instance's sign-in expire at once. A separate instance is used
		// so that the shared one stays usable, and it is stopped in the finally.
		CloudStandIn expiring = new CloudStandIn(Duration.ZERO);
		try {
			Launcher r = expiring.cli("list");
			assertTrue(r.out, r.out.contains("The sign-in has expired"));
		} finally {
			expiring.stop();
		}
	}

	@Test
	public void versionShowsTheServerToolsVersion() throws Exception {
		// The same 1.0.1 appears in checkUpdate's message and in the version.info that update
		// extracts.
		assertTrue(cli("version").out.contains("Latest version: 1.0.1"));
	}

	@Test
	public void checkUpdateFindsTheNewerVersion() throws Exception {
		Launcher r = cli("checkUpdate");
		assertEquals(0, r.exitCode);
		assertTrue(r.out, r.out.contains("A newer version (1.0.1) is available."));
	}

	@Test
	public void updateDownloadsAndExtractsTheTools() throws Exception {
		// Seeds version 1.0.0 of the tools under the instance's temporary home so that update has
		// an older copy to replace; the returned file is the version.info that was written.
		File tools = write(new File(cloud.tmp.getRoot(), ".appscan/temp"), "SAClientUtil/version.info", "version=1.0.0\n");
		cli("update");
		assertEquals("version=1.0.1", new String(Files.readAllBytes(tools.toPath()), StandardCharsets.UTF_8).trim());
	}

	@Test
	public void resultsReportsAndLogsOfAScanAreDownloaded() throws Exception {
		String id = queue();
		// runAgent finishes the scan and uploads its report and engine.log; the downloads below
		// are checked against these.
		File report = ScanAgentTest.runAgent(cloud.server, id, tmp.newFolder());

		File zip = tmp.newFolder();
		cli("get_result", "-i", id, "-t", "zip", "-d", zip.getPath());
		File[] results = zip.listFiles();
		// The zip download must hold exactly one file, identical byte for byte to the uploaded
		// report.
		assertEquals(1, results.length);
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(report.toPath()), Files.readAllBytes(results[0].toPath())));

		File html = tmp.newFolder();
		cli("get_result", "-i", id, "-d", html.getPath());
		// Without -t, get_result writes a file whose text contains the scan id.
		assertTrue(new String(Files.readAllBytes(html.listFiles()[0].toPath()), StandardCharsets.UTF_8).contains(id));

		File pdf = tmp.newFolder();
		cli("get_report", "-i", id, "-t", "security", "-s", "scan", "-f", "pdf", "-d", pdf.getPath());
		// ISO-8859-1 maps every byte to one char, so the "%PDF" header can be checked on binary
		// content.
		assertTrue(new String(Files.readAllBytes(pdf.listFiles()[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

		File logs = new File(tmp.newFolder(), "logs.zip");
		cli("get_logs", "-i", id, "-d", logs.getPath());
		try (ZipFile z = new ZipFile(logs)) {
			// The logs archive must contain the engine.log that runAgent uploaded.
			assertTrue(z.stream().anyMatch(e -> e.getName().contains("engine.log")));
		}
	}

	/** KeyUtil's caller, outside this repository, saves the service's key in an install's config/. */
	@Test
	public void publicKeyOfTheServiceMakesPrepareEncryptTheScan() throws Exception {
		// Works on a copy of the install, so writing a key into its config folder leaves the real
		// install untouched.
		File install = Launcher.copyInstall(tmp.newFolder("install"));
		DirectoryLocator locator = CommonCore.getDirectoryLocator();
		String config = locator.getConfig();
		// setProperty returns the previous value; the finally restores it, or clears the property
		// if there was none.
		String server = System.setProperty("BLUEMIX_SERVER", cloud.server);
		// The config directory points at the copy only while updatePublicKey runs, and the finally
		// restores the earlier one.
		locator.setConfig(new File(install, "config").getPath());
		try {
			assertTrue(KeyUtil.updatePublicKey());
		} finally {
			locator.setConfig(config);
			if (server == null)
				System.clearProperty("BLUEMIX_SERVER");
			else
				System.setProperty("BLUEMIX_SERVER", server);
		}
		File src = tmp.newFolder("src");
		write(src, "a.py", "print(1)\n");
		// prepare runs from the copied install, which now holds the key, and the irx it writes
		// must contain internal.dat.
		Launcher r = Launcher.run(install, src, cloud.opts, "prepare", "-n", "f");
		assertEquals(r.out, 0, r.exitCode);
		try (ZipFile irx = new ZipFile(new File(src, "f.irx"))) {
			assertNotNull(irx.getEntry("internal.dat"));
		}
	}
}
