package com.ibm.appscan.cli.cloud;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.rules.TemporaryFolder;

import com.ibm.appscan.cli.common.Launcher;

import standin.cloud.CloudService;

/**
 * The stand-in of the cloud service started for a test, with one API key (key1/secret1), tools of
 * version 1.0.1, and a working folder holding a source archive (src.zip) and an .irx (app.irx).
 * The tenant has bought SAST and SCA only while a test sets {@link #entitled}.
 */
public class CloudStandIn {

	public final TemporaryFolder tmp = new TemporaryFolder();
	public final CloudService service;
	public final String server;
	public final String opts;
	public final File work;
	public volatile boolean entitled;

	public CloudStandIn(Duration tokenLife) throws Exception {
		tmp.create();
		File data = tmp.newFolder("data");
		write(new File(data, "keys.properties"), "key1=secret1\n");
		new File(data, "tools").mkdir();
		write(new File(data, "tools/version.info"), "version=1.0.1\n");
		service = new CloudService(data, tokenLife) {
			@Override
			protected List<String> technologies() {
				return entitled ? Arrays.asList("StaticAnalyzer", "ScaAnalyzer") : Collections.emptyList();
			}
		};
		server = "http://127.0.0.1:" + service.start(0);
		opts = "-DBLUEMIX_SERVER=" + server + " -DKeyId=key1 -DKeySecret=secret1 -Duser.home=" + tmp.getRoot();
		work = tmp.newFolder("work");
		zip(new File(work, "src.zip"), "A.java", "class A {}");
		zip(new File(work, "app.irx"), "version.info", "version=1.0.0\n");
	}

	public void stop() {
		service.stop();
		tmp.delete();
	}

	static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static void zip(File f, String entry, String text) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Runs bin/appscan.sh in the working folder, pointed at the stand-in. */
	public Launcher cli(String... args) throws Exception {
		return Launcher.run(work, opts, args);
	}

	/** Queues a SAST scan of the source archive and returns its id. */
	public String queue() throws Exception {
		Launcher r = cli("queue_analysis", "-f", "src.zip", "-n", "myscan", "-a", "1");
		Matcher m = Pattern.compile("Static analysis \\(SAST\\) scan id: ([0-9a-f-]{36})").matcher(r.out);
		assertTrue(r.out, m.find());
		return m.group(1);
	}
}
