/*
 * Tests SCAScanner against a ScaService started before each test; its address reaches the scanner
 * through the SCA_api_ip system property. targetInfo writes a .targetinfo file with one ScanFile
 * entry per pair of path and checksum. Tests either run main end to end, or call
 * sendHashesToScaScan and then waitForHashRequestResults, each of which reports whether its step
 * succeeded. The cases cover a known library, a failure status, a server that briefly answers 503,
 * a blank address and a target file that does not exist.
 */
package com.hcl.appscan.custom.scanner.sca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import stub.sca.ScaService;

public class SCAScannerTest {

	/** The SHA-1 of a library in the stand-in's database (stubs/sca-service/sample/minilib-1.0.2.js). */
	private static final String KNOWN_SHA1 = "0462f5e610967a286c923682762937cd76a242de";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ScaService sca;

	@Before
	public void start() throws Exception {
		// Passing 0 and reading getPort back keeps the URL matched to whatever port the service
		// listens on.
		sca = new ScaService(0);
		System.setProperty("SCA_api_ip", "http://127.0.0.1:" + sca.getPort());
	}

	@After
	public void stop() {
		sca.stop();
		// The property is cleared so that a value set here or by a test does not leak into other
		// test classes.
		System.clearProperty("SCA_api_ip");
	}

	private File targetInfo(String... pathsAndHashes) throws Exception {
		StringBuilder xml = new StringBuilder("<Target name=\"t\" path=\"/src\">\n");
		// The arguments must come in pairs, path then checksum; for example, four arguments give
		// two ScanFile lines.
		for (int i = 0; i < pathsAndHashes.length; i += 2)
			xml.append("<ScanFile analysis_path=\"").append(pathsAndHashes[i]).append("\" checksum=\"").append(pathsAndHashes[i + 1]).append("\"/>\n");
		// TemporaryFolder.newFile throws if the name already exists, so targetInfo can be called
		// only once per test.
		File f = tmp.newFile(".targetinfo");
		Files.write(f.toPath(), xml.append("</Target>\n").toString().getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void knownLibraryGivesFindingsAndLicence() throws Exception {
		File out = new File(tmp.getRoot(), "out/assessment.xml");
		out.getParentFile().mkdirs();
		// The second file's checksum is not one the service knows, so that file must not appear in
		// the assessment.
		SCAScanner.main(new String[] { targetInfo("web/minilib.js", KNOWN_SHA1, "web/app.js", "1111111111111111111111111111111111111111").getPath(), out.getPath() });
		String assessment = read(out);
		assertTrue(assessment, assessment.contains("CVE-0000-10001") && assessment.contains("CVE-0000-10002"));
		assertFalse(assessment, assessment.contains("app.js"));
		// Licences go to a separate sca-licenses.xml beside the assessment file.
		String licences = read(new File(out.getParentFile(), "sca-licenses.xml"));
		assertTrue(licences, licences.contains("MIT"));
	}

	@Test
	public void failureStatusCancelsTheRequest() throws Exception {
		File out = new File(tmp.getRoot(), "assessment.xml");
		SCAScanner scanner = new SCAScanner(targetInfo("lib/x.jar", "not-a-hash"), out);
		// Sending succeeds even for a malformed checksum; the failure comes back as the request's
		// status while waiting.
		assertTrue(scanner.sendHashesToScaScan());
		assertFalse(scanner.waitForHashRequestResults());
		// After a failure status the request must be gone, so asking for the results of id 1 gives
		// 404.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + sca.getPort() + "/GetResult?id=1").openConnection();
		assertEquals(404, c.getResponseCode());
		// No assessment file is written when waiting fails.
		assertFalse(out.exists());
	}

	@Test
	public void pollsWaitOutABriefServerFailure() throws Exception {
		// The server is back only for a poll that comes more than 5 seconds after the one before.
		long[] last = { System.currentTimeMillis() };
		HttpServer hiccup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A hash submission always gets 200 with a queued status. A result poll gets a finished,
		// empty result, but with status 503 unless more than 5000 ms have passed since the
		// previous request.
		hiccup.createContext("/", exchange -> {
			boolean queued = exchange.getRequestURI().getPath().endsWith("SearchHashes");
			byte[] body = (queued ? "{\"id\":\"7\",\"status\":\"0\"}" : "{\"id\":\"7\",\"status\":\"2\",\"results\":[]}").getBytes(StandardCharsets.UTF_8);
			// last holds the time of the previous request of any kind, so a poll made right after
			// the submission fails, and only a poll delayed past 5 seconds succeeds.
			boolean back = System.currentTimeMillis() - last[0] > 5000;
			last[0] = System.currentTimeMillis();
			exchange.sendResponseHeaders(queued || back ? 200 : 503, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		hiccup.start();
		try {
			System.setProperty("SCA_api_ip", "http://127.0.0.1:" + hiccup.getAddress().getPort());
			SCAScanner scanner = new SCAScanner(targetInfo("lib/minilib.js", KNOWN_SHA1), new File(tmp.getRoot(), "a.xml"));
			assertTrue(scanner.sendHashesToScaScan());
			// Passes only if the scanner keeps polling after a 503 and lets more than 5 seconds
			// pass between polls.
			assertTrue(scanner.waitForHashRequestResults());
		} finally {
			// Stopped with no delay whatever the outcome; the ScaService from start() is still
			// stopped in stop().
			hiccup.stop(0);
		}
	}

	@Test
	public void emptyServiceAddressSendsNothing() throws Exception {
		// A blank address counts as none, so nothing is sent and false is returned.
		System.setProperty("SCA_api_ip", " ");
		assertFalse(new SCAScanner(targetInfo("lib/minilib.js", KNOWN_SHA1), new File(tmp.getRoot(), "a.xml")).sendHashesToScaScan());
	}

	@Test
	public void unreadableTargetInfoSendsNoHashes() throws Exception {
		// The target file does not exist; the scanner is still constructed, and the failure shows
		// as false from sendHashesToScaScan.
		SCAScanner scanner = new SCAScanner(new File(tmp.getRoot(), "missing.targetinfo"), new File(tmp.getRoot(), "a.xml"));
		assertFalse(scanner.sendHashesToScaScan());
	}
}
