/*
 * Tests the agent side of the cloud service through AscpService, against a CloudStandIn that is
 * started once for the class and stopped after it. token signs in with a fixed key pair and
 * returns the bearer token that the service calls need. runAgent drives one queued job through the
 * agent's calls, and other test classes also use it to produce a finished scan. The remaining
 * tests check that a job status the service does not know is refused, and that an application file
 * name that climbs out of the working folder is refused before anything is written outside it.
 */
package com.hcl.appscan.cloud.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hcl.appscan.cloud.service.data.SastEngineExitCode;
import com.hcl.appscan.cloud.service.data.SastScanData;
import com.hcl.appscan.cloud.service.data.SastScanDataWrapper;
import com.ibm.appscan.cli.cloud.CloudStandIn;
import com.ibm.appscan.common.NullProgress;
import com.ibm.appscan.common.http.HttpClient;

/**
 * The scan agent's part, through AscpService, against the stand-in of the cloud service.
 */
public class ScanAgentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by all tests; the tests that need a job queue their own, so they do not depend on one
	 * another.
	 */
	static CloudStandIn cloud;

	@BeforeClass
	public static void start() throws Exception {
		// The duration is passed to CloudStandIn. CloudCommandsTest passes Duration.ZERO to get an
		// expired sign-in, so an hour keeps tokens valid for the whole run.
		cloud = new CloudStandIn(Duration.ofHours(1));
	}

	@AfterClass
	public static void stop() {
		cloud.stop();
	}

	static String token(String server) throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		String body = "{\"KeyId\":\"key1\",\"KeySecret\":\"secret1\"}";
		// Reads the response body as a JSON object and returns its Token field; each call signs in
		// again and gets a fresh token.
		return ((JSONObject) new HttpClient().post(server + "/api/v4/Account/ApiKeyLogin", headers, body.toCharArray()).getResponseBodyAsJSON()).getString("Token");
	}

	/** Fetches the queued job, sets it running, uploads a report and its log, sets it ready. Returns the report. */
	public static File runAgent(String server, String jobId, File dir) throws Exception {
		AscpService service = new AscpService(server, token(server));
		service.setProgress(new NullProgress());
		// Constructing the wrapper gets the job through the service and stores its application
		// file under dir, which the next line checks.
		SastScanDataWrapper job = new SastScanDataWrapper(jobId, service, dir);
		assertTrue(job.getFile().isFile());
		// The calls follow the agent's order: Running, then progress, report and log uploads, exit
		// code, and finally Ready. updateProgress returns the job status the service holds, so
		// Running confirms the previous call.
		service.setJobStatus(jobId, JobStatus.Running, null);
		assertEquals(JobStatus.Running, service.updateProgress(jobId, 50));
		File report = new File(dir, "results.xml");
		// The report names the job's file; it is returned so that callers can compare downloads
		// with it byte for byte.
		Files.write(report.toPath(), ("<results file=\"" + job.getFile().getName() + "\"/>").getBytes(StandardCharsets.UTF_8));
		service.uploadReport(jobId, report);
		File log = new File(dir, "engine.log");
		Files.write(log.toPath(), "scanned\n".getBytes(StandardCharsets.UTF_8));
		service.uploadExecutionLogs(jobId, log);
		service.setEngineExitCode(jobId, SastEngineExitCode.SUCCESS);
		service.setJobStatus(jobId, JobStatus.Ready, null);
		return report;
	}

	@Test
	public void agentRunsAQueuedJobToReady() throws Exception {
		String id = cloud.queue();
		runAgent(cloud.server, id, tmp.newFolder());
		assertEquals("Ready", cloud.cli("status", "-i", id).out.trim());
	}

	@Test
	public void unknownJobStatusFromTheServiceIsRefused() throws Exception {
		String id = cloud.queue();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + token(cloud.server));
		headers.put("Content-Type", "application/json");
		// Writes a status name the service does not know straight over HTTP, without AscpService,
		// so that the next status read returns it.
		new HttpClient().put(cloud.server + "/api/SastAgents/SetJobStatus?jobID=" + id + "&jobStatus=Bogus&scanOperation=Default", headers, "\"\"".toCharArray());
		AscpService service = new AscpService(cloud.server, token(cloud.server));
		// The unknown name must surface as IllegalArgumentException, which is what Enum.valueOf
		// throws for a name the enum lacks.
		assertThrows(IllegalArgumentException.class, () -> service.updateProgress(id, 10));
	}

	@Test
	public void applicationFileOutsideTheWorkingFolderIsRefused() throws Exception {
		SastScanData data = new SastScanData();
		// With "..", this name would resolve to dir/escape.irx, one level above the "work" folder
		// given below.
		data.setIRFileName("../escape.irx");
		// The proxy answers every service call with data, so no server is involved.
		ISastAgentServices1 service = (ISastAgentServices1) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISastAgentServices1.class }, (proxy, method, args) -> data);
		File dir = tmp.newFolder();
		assertThrows(IOException.class, () -> new SastScanDataWrapper("job", service, new File(dir, "work")));
		// Besides the exception, nothing may have been written at the escaped location.
		assertTrue(!new File(dir, "escape.irx").exists());
	}
}
