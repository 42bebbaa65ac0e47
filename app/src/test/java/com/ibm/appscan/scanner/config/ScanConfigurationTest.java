/*
 * Saves a ScanConfiguration to a file and reads it back, checking the output file path and both
 * source files, one with a source path and one without. A file that lacks configuration info is
 * expected to make the reading constructor throw a NullPointerException.
 */
package com.ibm.appscan.scanner.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScanConfigurationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedConfigurationReadsBackEqual() throws Exception {
		File out = tmp.newFolder("out");
		ScanConfiguration config = new ScanConfiguration();
		config.addConfigInfo(new ConfigurationInfo(out.getPath()));
		config.addSourceFile(new SourceFile("/work/a.ir", "src/A.java"));
		config.addSourceFile(new SourceFile("/work/b.ir"));
		File file = new File(tmp.getRoot(), "scan.config");
		config.save(file);

		ScanConfiguration read = new ScanConfiguration(file);
		// The output file path is derived from the configured folder, as scan.ozscan inside it.
		assertEquals(new File(out, "scan.ozscan").getPath(), read.getConfigInfo().getScanOutputFilePath());
		assertEquals(2, read.getSourceFiles().size());
		for (int i = 0; i < 2; i++) {
			// Source files are compared by index, so save and read must keep their order; b.ir has
			// no source path, so its getSrcPath is compared as the one-argument constructor leaves
			// it.
			assertEquals(config.getSourceFiles().get(i).getPath(), read.getSourceFiles().get(i).getPath());
			assertEquals(config.getSourceFiles().get(i).getSrcPath(), read.getSourceFiles().get(i).getSrcPath());
		}
	}

	@Test
	public void configurationWithoutConfigurationInfoIsRefused() throws Exception {
		File file = tmp.newFile("scan.config");
		Files.write(file.toPath(), "<ScanConfiguration><SourceFiles/></ScanConfiguration>".getBytes(StandardCharsets.UTF_8));
		assertThrows(NullPointerException.class, () -> new ScanConfiguration(file));
	}
}
