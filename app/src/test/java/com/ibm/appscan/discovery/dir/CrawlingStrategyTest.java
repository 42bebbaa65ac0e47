/*
 * Checks two crawl rules: include and exclude patterns set on a scan's custom target info decide
 * which files a target collects, and the AI collector runs only when INCLUDE_AI_ASSETS is set. The
 * first test drives ScanManager and DiscoveryHandler in-process and closes the scan it opened
 * through the ScanManager singleton; the second runs prepare through bin/appscan.sh twice.
 */
package com.ibm.appscan.discovery.dir;

import static com.ibm.appscan.cli.config.Irx.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.appscan.cli.common.ProgressAdapter;
import com.ibm.appscan.cli.config.Irx;
import com.ibm.appscan.cli.config.components.ScanManager;
import com.ibm.appscan.cli.config.handlers.DiscoveryHandler;
import com.ibm.appscan.common.model.CustomTargetInfo;
import com.ibm.appscan.common.model.IScan;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.IScanTarget;
import com.ibm.appscan.common.model.ScanModelVisitor;
import com.ibm.appscan.common.model.StringPattern;

/**
 * The rules of the crawl: which collectors run and which files they keep.
 */
public class CrawlingStrategyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Prepare has no option for patterns: they are set on the scan, as a saved scan holds them. */
	@Test
	public void includesAndExcludesChooseTheFilesCollected() throws Exception {
		File dir = tmp.newFolder("app");
		write(dir, "a.py", "print(1)\n");
		write(dir, "skip/b.py", "print(2)\n");
		write(dir, "c.php", "<?php echo 1; ?>\n");
		IScan scan = ScanManager.getInstance().newScan(new File(tmp.getRoot(), "x.irx"));
		// The cast reaches the custom target info kept for this folder's path; the patterns are
		// added before discovery so the targets it creates use them.
		CustomTargetInfo info = ((com.ibm.appscan.internal.common.model.Scan) scan).getCustomTargetInfo(dir.getPath());
		info.getIncludes().add(new StringPattern("*.py"));
		// The exclude skip/ removes b.py even though it matches *.py, and the include *.py leaves
		// out c.php.
		info.getExcludes().add(new StringPattern("skip/"));
		// discover takes a map from folder path to a flag; only this one folder is discovered.
		new DiscoveryHandler().discover(Collections.singletonMap(dir.getPath(), false));

		Set<String> files = new TreeSet<String>();
		scan.accept(new ScanModelVisitor() {
			@Override
			protected void visit(IScanTarget target) {
				// findScanFiles fills the target's file list before getScanFiles reads it; paths
				// are made relative to dir so the expected string does not depend on the temporary
				// folder.
				target.findScanFiles(new ProgressAdapter());
				for (IScanFile file : target.getScanFiles())
					files.add(dir.toPath().relativize(file.getFile().toPath()).toString());
			}
		});
		assertEquals("[a.py]", files.toString());
		// closeScan ends the scan opened through the singleton; it is reached only if the
		// assertion above passes.
		ScanManager.getInstance().closeScan(new ProgressAdapter());
	}

	@Test
	public void collectorFactoryLeftOutOfTheDefaultIsNotUsed() throws Exception {
		File dir = tmp.newFolder("models");
		write(dir, "m.onnx", "model\n");
		assertEquals("{DirectoryStrategy=[]}", Irx.prepare(dir, "").files().toString());
		// Each Irx.prepare call writes into a new temporary folder, so the two runs on the same
		// folder do not collide; only the run with -DINCLUDE_AI_ASSETS=true collects m.onnx under
		// AIStrategy.
		assertEquals("{AIStrategy=[m.onnx], DirectoryStrategy=[]}", Irx.prepare(dir, "-DINCLUDE_AI_ASSETS=true").files().toString());
	}
}
