package com.ibm.appscan.cli.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs the packaged program through bin/appscan.sh, as a user starts it.
 */
public class Launcher {

	public static final File INSTALL_DIR = new File(System.getProperty("install.dir", "..")).getAbsoluteFile();

	public final int exitCode;
	public final String out;

	private Launcher(int exitCode, String out) {
		this.exitCode = exitCode;
		this.out = out;
	}

	/** Runs the program in the given folder with APPSCAN_OPTS set to opts (may be null). */
	public static Launcher run(File dir, String opts, String... args) throws IOException, InterruptedException {
		return run(INSTALL_DIR, dir, opts, args);
	}

	/** Runs the program of an install (see {@link #copyInstall(File)}). */
	public static Launcher run(File install, File dir, String opts, String... args) throws IOException, InterruptedException {
		List<String> command = new java.util.ArrayList<String>();
		command.add(new File(install, "bin/appscan.sh").getPath());
		command.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		Map<String, String> env = pb.environment();
		env.remove("APPSCAN_OPTS");
		if (opts != null)
			env.put("APPSCAN_OPTS", opts);
		Process p = pb.start();
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new Launcher(p.waitFor(), out);
	}

	/**
	 * Lays out an install in the folder whose bin/, config/ and version.info are copies, so that a
	 * test may change its configuration; lib/ links to the built one.
	 */
	public static File copyInstall(File to) throws IOException {
		for (String name : new String[] { "bin/appscan.sh", "version.info", "config/file_extensions.xml", "config/customRules.schema.json" }) {
			Path copy = to.toPath().resolve(name);
			Files.createDirectories(copy.getParent());
			Files.copy(new File(INSTALL_DIR, name).toPath(), copy, StandardCopyOption.COPY_ATTRIBUTES);
		}
		Files.createSymbolicLink(to.toPath().resolve("lib"), new File(INSTALL_DIR, "lib").toPath());
		return to;
	}

	public static Launcher run(String... args) throws IOException, InterruptedException {
		return run(INSTALL_DIR, "-DBLUEMIX_SERVER=http://127.0.0.1:9", args);
	}
}
