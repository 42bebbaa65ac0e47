package com.ibm.appscan.cli.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.appscan.cli.common.Launcher;
import com.ibm.appscan.common.model.IScanFile;
import com.ibm.appscan.common.model.xml.IModelXMLConstants;
import com.ibm.appscan.common.model.xml.TargetInfoReader;
import com.ibm.appscan.common.utils.PackageUtil;

/**
 * The .irx that bin/appscan.sh prepare writes for a folder, unpacked with PackageUtil: the targets
 * that .targets lists and, below each, those its .targetinfo names.
 */
public class Irx implements IModelXMLConstants {

	public final File dir;
	public final List<TargetInfoReader> targets = new ArrayList<TargetInfoReader>();

	/** Runs prepare in the folder with the given -D options (may be empty) and reads the .irx back. */
	public static Irx prepare(File folder, String opts) throws Exception {
		File out = Files.createTempDirectory(folder.getParentFile().toPath(), "irx").toFile();
		Launcher r = Launcher.run(folder, "-DBLUEMIX_SERVER=http://127.0.0.1:9 " + opts, "prepare", "-n", "x", "-d", out.getPath());
		assertEquals(r.out, 0, r.exitCode);
		return new Irx(new File(out, "x" + DOT_IRX), new File(out, "unpacked"));
	}

	private Irx(File irx, File dir) throws Exception {
		this.dir = dir;
		PackageUtil.unpack(irx, dir);
		NodeList top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, DOT_TARGETS)).getElementsByTagName(E_TARGET);
		for (int i = 0; i < top.getLength(); i++)
			read(new File(new File(dir, ((Element) top.item(i)).getAttribute(A_WORKING_DIR)), DOT_TARGET_INFO));
	}

	private void read(File targetInfo) throws Exception {
		TargetInfoReader reader = new TargetInfoReader(targetInfo);
		reader.read();
		targets.add(reader);
		for (String child : reader.getTargetInfos())
			read(new File(targetInfo.getParentFile(), child));
	}

	private static String strategy(TargetInfoReader target) {
		return target.getStrategy().substring(target.getStrategy().lastIndexOf('.') + 1);
	}

	/** @return for each strategy (simple class name), the names of its targets' files */
	public Map<String, Set<String>> files() {
		Map<String, Set<String>> files = new TreeMap<String, Set<String>>();
		for (TargetInfoReader target : targets) {
			Set<String> names = files.computeIfAbsent(strategy(target), s -> new TreeSet<String>());
			for (IScanFile file : target.getScanFiles())
				names.add(new File(file.getAnalysisPath()).getName());
		}
		return files;
	}

	/** @return the paths of the targets of the strategy (simple class name) */
	public Set<String> paths(String strategy) {
		Set<String> paths = new TreeSet<String>();
		for (TargetInfoReader target : targets)
			if (strategy(target).equals(strategy))
				paths.add(target.getPath());
		return paths;
	}

	/** Writes a file under the folder, making its parent folders. */
	public static File write(File folder, String path, String text) throws Exception {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
