/*
 * Builds small folders holding mixed sources, a Maven project, a Ruby gem, Git checkouts, a copy
 * of the stub install under stubs/weblogic and an Android project, runs prepare on each through
 * Irx.prepare, and compares what the unpacked .irx holds. Irx.files() maps each strategy's simple
 * name to its targets' file names, sorted by TreeMap and TreeSet, so its toString is a fixed
 * string to compare. Irx.paths() gives the root paths of one strategy's targets. Each expected map
 * holds a DirectoryStrategy entry with an empty file set.
 */
package com.ibm.appscan.cli.config;

import static com.ibm.appscan.cli.config.Irx.write;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.appscan.cli.common.Launcher;

/**
 * The prepare command, run from bin/appscan.sh in a folder of each kind it discovers.
 */
public class PrepareTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sourcesOfSeveralLanguagesGiveATargetPerLanguage() throws Exception {
		File dir = tmp.newFolder("mixed");
		write(dir, "py/a.py", "print(1)\n");
		write(dir, "php/b.php", "<?php echo 1; ?>\n");
		write(dir, "rb/c.rb", "puts 1\n");
		write(dir, "ts/d.ts", "let x: number = 1;\n");
		write(dir, "web/e.css", "body {}\n");
		write(dir, "web/f.html", "<html></html>\n");
		// Each language folder gives one strategy entry; keys and file names come out sorted, so
		// the expected string does not depend on the order of discovery.
		assertEquals("{CssStrategy=[e.css], DirectoryStrategy=[], HtmlStrategy=[f.html], PHPStrategy=[b.php], PythonStrategy=[a.py], "
				+ "RubyAppStrategy=[c.rb], TypeScriptStrategy=[d.ts]}", Irx.prepare(dir, "").files().toString());
	}

	/** A one-module project; .mvn/maven.config keeps mvn offline, so it uses only what ~/.m2 holds. */
	private File mavenProject(String more) throws Exception {
		File dir = tmp.newFolder("project");
		write(dir, ".mvn/maven.config", "-o\n");
		// more is inserted just before the closing tag, so callers can add packaging, modules or
		// other top-level elements.
		write(dir, "pom.xml", "<project><modelVersion>4.0.0</modelVersion><groupId>t</groupId><artifactId>app</artifactId><version>1</version>"
				+ more + "</project>");
		return dir;
	}

	@Test
	public void mavenProjectGivesTheSourceFoldersThePluginLists() throws Exception {
		File dir = mavenProject("");
		write(dir, "src/main/java/p/Hello.kt", "fun main() {}\n");
		Irx irx = Irx.prepare(dir, "");
		// The .kt file lies under src/main/java, Maven's default source folder, and is reported
		// under KotlinStrategy, while MavenStrategy has no files of its own.
		assertEquals("{DirectoryStrategy=[], KotlinStrategy=[Hello.kt], MavenStrategy=[]}", irx.files().toString());
		// The Maven target is the project folder, while the directory target is the source folder
		// the plugin reports, not the project root.
		assertEquals(Collections.singleton(dir.getPath()), irx.paths("MavenStrategy"));
		assertEquals(Collections.singleton(new File(dir, "src/main/java").getPath()), irx.paths("DirectoryStrategy"));
	}

	@Test
	public void mavenProjectFallsBackToItsDirectoryWhenThePluginFails() throws Exception {
		// A pom-packaged parent whose only module folder does not exist makes the offline build
		// fail, which is the case this test needs.
		File dir = mavenProject("<packaging>pom</packaging><modules><module>missing</module></modules>");
		write(dir, "a.py", "print(1)\n");
		Irx irx = Irx.prepare(dir, "");
		assertEquals("{DirectoryStrategy=[], MavenStrategy=[], PythonStrategy=[a.py]}", irx.files().toString());
		// After the failure the directory target is the project root itself, so a.py at the top is
		// still collected.
		assertEquals(Collections.singleton(dir.getPath()), irx.paths("DirectoryStrategy"));
	}

	@Test
	public void gemIsUnpackedAndItsRubyFilesCollected() throws Exception {
		File dir = tmp.newFolder("app");
		// The gem's metadata in YAML gemspec form names the gem tiny at version 1.0, matching the
		// file name tiny-1.0.gem.
		String spec = "--- !ruby/object:Gem::Specification\nname: tiny\nversion: !ruby/object:Gem::Version\n  version: '1.0'\n";
		byte[] data = gzip(tar("lib/tiny.rb", "module Tiny; end\n".getBytes(StandardCharsets.UTF_8)));
		File gem = new File(dir, "tiny-1.0.gem");
		// A .gem is an uncompressed tar holding metadata.gz and data.tar.gz; the Ruby file sits
		// inside data.tar.gz under lib/, so it is reached only once the gem is unpacked.
		Files.write(gem.toPath(), tar("metadata.gz", gzip(spec.getBytes(StandardCharsets.UTF_8)), "data.tar.gz", data));
		Irx irx = Irx.prepare(dir, "");
		assertEquals("{DirectoryStrategy=[], GemStrategy=[], RubyAppStrategy=[tiny.rb]}", irx.files().toString());
		// The gem target's path is the .gem file itself, not the folder it lies in.
		assertEquals(Collections.singleton(gem.getPath()), irx.paths("GemStrategy"));
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// GZIPOutputStream writes its trailer on close, so the try block must end before
		// toByteArray reads the bytes.
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(data);
		}
		return out.toByteArray();
	}

	/** A tar of the entries given as name, content pairs: a 512-byte header, then the content padded to 512. */
	private static byte[] tar(Object... entries) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// entries must alternate a name, formatted by %s, and its content bytes; an odd count
		// fails at entries[i + 1].
		for (int i = 0; i < entries.length; i += 2) {
			byte[] data = (byte[]) entries[i + 1];
			// The format lays out the POSIX tar header fields in order: a 100-byte name, then
			// mode, uid and gid as 7 octal digits plus a terminator, size as 11 octal digits plus
			// a terminator, mtime as 11 octal digits, the 8-byte checksum field, and type flag '0'
			// for a regular file at offset 156, 157 bytes in all. Turning every space into NUL
			// pads the name and ends each field, and copyOf extends the header with zeros to one
			// 512-byte block.
			byte[] header = Arrays.copyOf(String.format("%-100s%07o %07o %07o %011o %011o         0", entries[i], 0644, 0, 0, data.length, 0)
					.replace(' ', '\0').getBytes(StandardCharsets.US_ASCII), 512);
			// The tar checksum is computed with its own eight bytes counted as spaces, so they are
			// set to spaces before summing.
			Arrays.fill(header, 148, 156, (byte) ' ');
			// The sum adds the unsigned value of every header byte; the & 0xff keeps bytes above
			// 127 from counting as negative.
			int sum = 0;
			for (byte b : header)
				sum += b & 0xff;
			// The checksum goes into bytes 148 to 154 as six octal digits and a NUL, leaving byte
			// 155 a space, the form tar readers expect.
			System.arraycopy(String.format("%06o\0", sum).getBytes(StandardCharsets.US_ASCII), 0, header, 148, 7);
			out.write(header);
			out.write(data);
			// -length & 511 is the padding up to the next multiple of 512: 17 bytes of content get
			// 495 zero bytes, and 512 bytes get none.
			out.write(new byte[-data.length & 511]);
		}
		// Two zero blocks, 1024 bytes, mark the end of the archive.
		out.write(new byte[1024]);
		return out.toByteArray();
	}

	@Test
	public void gitCheckoutGivesRepositoryBranchAndCommit() throws Exception {
		File dir = tmp.newFolder("checkout");
		// HEAD names a branch and the loose ref file holds its commit, so both files are needed to
		// get branch and commitId.
		write(dir, ".git/HEAD", "ref: refs/heads/main\n");
		write(dir, ".git/refs/heads/main", "0123456789abcdef0123456789abcdef01234567\n");
		// The remote is in scp-like form; prepare is expected to turn it into an https base URL
		// with the .git suffix dropped and a trailing slash added.
		write(dir, ".git/config", "[core]\n\tbare = false\n[remote \"origin\"]\n\turl = git@github.com:acme/shop.git\n");
		write(dir, "a.py", "print(1)\n");
		Properties scm = new Properties();
		// .scmsettings is a properties file at the root of the unpacked .irx.
		try (Reader in = new FileReader(new File(Irx.prepare(dir, "").dir, ".scmsettings"))) {
			scm.load(in);
		}
		assertEquals("https://github.com/acme/shop/", scm.getProperty("baseUrl"));
		assertEquals("main", scm.getProperty("branch"));
		assertEquals("0123456789abcdef0123456789abcdef01234567", scm.getProperty("commitId"));
	}

	@Test
	public void linkedWorktreeGivesItsBranchAndPackedCommit() throws Exception {
		File repo = tmp.newFolder("shop.git");
		// The user part of this remote is not git, yet the expected base URL is the same as in the
		// plain checkout, so the user part is dropped.
		write(repo, "config", "[remote \"origin\"]\n\turl = org-1234@github.com:acme/shop.git\n");
		// The branch has no loose ref file, so its commit can only come from packed-refs, where
		// each line is a commit id followed by the ref name.
		write(repo, "packed-refs", "89abcdef0123456789abcdef0123456789abcdef refs/heads/feature\n");
		write(repo, "worktrees/wt/HEAD", "ref: refs/heads/feature\n");
		// commondir leads two folders up from worktrees/wt to the repository, where config and
		// packed-refs are kept.
		write(repo, "worktrees/wt/commondir", "../..\n");
		File dir = tmp.newFolder("worktree");
		// In a linked worktree .git is a file naming the per-worktree git folder, not a folder
		// itself.
		write(dir, ".git", "gitdir: " + new File(repo, "worktrees/wt") + "\n");
		write(dir, "a.py", "print(1)\n");
		Properties scm = new Properties();
		try (Reader in = new FileReader(new File(Irx.prepare(dir, "").dir, ".scmsettings"))) {
			scm.load(in);
		}
		assertEquals("https://github.com/acme/shop/", scm.getProperty("baseUrl"));
		assertEquals("feature", scm.getProperty("branch"));
		assertEquals("89abcdef0123456789abcdef0123456789abcdef", scm.getProperty("commitId"));
	}

	@Test
	public void weblogicInstallGivesItsAutodeployedApps() throws Exception {
		Path from = new File(Launcher.INSTALL_DIR, "stubs/weblogic/target/wlshome").toPath();
		Path home = tmp.getRoot().toPath().resolve("wlshome");
		// Files.walk lists each folder before its contents, so every copy target's parent exists
		// before anything is copied into it; the try block closes the stream.
		try (Stream<Path> files = Files.walk(from)) {
			// The cast lets the stream's iterator drive a for-each loop, so the IOException of
			// Files.copy propagates without a lambda wrapper.
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, home.resolve(from.relativize(file).toString()));
		}
		// The app folder is the parent of index.html, the folder expected as the directory target.
		File app = write(home.toFile(), "user_projects/domains/base_domain/autodeploy/shop/index.html", "<html></html>\n").getParentFile();
		Irx irx = Irx.prepare(home.toFile(), "");
		assertEquals("{DirectoryStrategy=[], HtmlStrategy=[index.html], WeblogicStrategy=[]}", irx.files().toString());
		assertEquals(Collections.singleton(home.toString()), irx.paths("WeblogicStrategy"));
		assertEquals(Collections.singleton(app.getPath()), irx.paths("DirectoryStrategy"));
	}

	@Test
	public void androidProjectGivesAnAndroidTarget() throws Exception {
		File dir = tmp.newFolder("android");
		write(dir, "AndroidManifest.xml", "<manifest package=\"p\"/>\n");
		write(dir, "src/p/A.java", "package p; class A {}\n");
		write(dir, "src/p/B.kt", "package p\nclass B\n");
		Irx irx = Irx.prepare(dir, "");
		// Only the AndroidStrategy entry is checked; the manifest and both the Java and the Kotlin
		// source are files of that one target.
		assertEquals("[A.java, AndroidManifest.xml, B.kt]", irx.files().get("AndroidStrategy").toString());
		assertEquals(Collections.singleton(dir.getPath()), irx.paths("AndroidStrategy"));
	}
}
