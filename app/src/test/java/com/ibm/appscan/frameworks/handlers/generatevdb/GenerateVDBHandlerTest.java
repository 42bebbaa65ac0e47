/*
 * Compiles a small set of annotated classes into a jar, runs the VDB generation handler on it
 * through F4FRunner.main, and checks the annotations.vdb it writes next to the output file. run
 * sets ENABLE_ICA_FOR_F4F_VDB_GEN for one test and clear removes it after each. The handler's type
 * argument is Java in the test that gets a file; the second test shows that no file is written
 * when the setting is missing or the type is DotNet.
 */
package com.ibm.appscan.frameworks.handlers.generatevdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.appscan.frameworks.highlevelapi.F4FRunner;

public class GenerateVDBHandlerTest {

	/**
	 * Each row is a simple class name and its body; application adds the package and import line.
	 * Users carries a class annotation, an annotated method with an annotated parameter, and an
	 * unannotated method with an annotated parameter.
	 */
	private static final String SOURCES[][] = {
		{ "Path", "@Retention(RetentionPolicy.RUNTIME) public @interface Path { String value(); }" },
		{ "Get", "@Retention(RetentionPolicy.RUNTIME) public @interface Get { }" },
		{ "Param", "@Retention(RetentionPolicy.RUNTIME) public @interface Param { String value(); }" },
		{ "Users", "@Path(\"/users\") public class Users { @Get public String find(@Param(\"id\") String id) { return id; }"
				+ " public void save(@Param(\"name\") String name) { } }" },
	};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File jar;

	/** Compiles the annotated classes for Java 8 (what WALA 1.3 reads) into a jar. */
	@Before
	public void application() throws Exception {
		File src = tmp.newFolder("src", "demo"), classes = tmp.newFolder("classes");
		// Four leading compiler options come first, then one source path per row, hence
		// SOURCES.length + 4.
		String[] args = new String[SOURCES.length + 4];
		args[0] = "--release";
		args[1] = "8";
		args[2] = "-d";
		args[3] = classes.getPath();
		for (int i = 0; i < SOURCES.length; i++) {
			File f = new File(src, SOURCES[i][0] + ".java");
			// The java.lang.annotation.* import gives each source Retention and RetentionPolicy.
			Files.write(f.toPath(), ("package demo; import java.lang.annotation.*; " + SOURCES[i][1]).getBytes(StandardCharsets.UTF_8));
			args[i + 4] = f.getPath();
		}
		// run returns 0 on success; with null streams the compiler uses System.in, System.out and
		// System.err.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
		jar = tmp.newFile("app.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// Every class file of the demo folder is stored under demo/, matching its package.
			for (File c : new File(classes, "demo").listFiles()) {
				out.putNextEntry(new JarEntry("demo/" + c.getName()));
				out.write(Files.readAllBytes(c.toPath()));
			}
		}
	}

	@After
	public void clear() {
		// Clearing the property keeps a value set by one test from reaching the next, which the
		// call with no setting relies on.
		System.clearProperty("ENABLE_ICA_FOR_F4F_VDB_GEN");
	}

	private File run(String setting, String type) throws Exception {
		if (setting != null)
			System.setProperty("ENABLE_ICA_FOR_F4F_VDB_GEN", setting);
		// The handler writes the vdb folder next to the given output file, so the result path is
		// derived from output's parent.
		File output = new File(tmp.getRoot(), "out/result.wafl");
		output.getParentFile().mkdirs();
		// The arguments are the handler class name, the jar, the output file, the jdk8.jar system
		// property and the type, in that order.
		F4FRunner.main(new String[] { GenerateVDBHandler.class.getName(), jar.getPath(), output.getPath(), System.getProperty("jdk8.jar"), type });
		return new File(output.getParentFile(), "vdb/annotations.vdb");
	}

	@Test
	public void classMethodAndParameterAnnotationsAreWritten() throws Exception {
		Path vdb = run("true", "Java").toPath();
		String text = new String(Files.readAllBytes(vdb), StandardCharsets.UTF_8);
		// Signatures are written as class.method(parameter types):return type; find must come
		// before save, so the text between them belongs to find alone.
		int find = text.indexOf("<method signature=\"demo.Users.find(java.lang.String):java.lang.String\">");
		int save = text.indexOf("<method signature=\"demo.Users.save(java.lang.String):void\">");
		assertTrue(text, find >= 0 && save > find);
		String findText = text.substring(find, save);
		assertTrue(text, findText.contains("<classAnnotation type=\"demo.Path\"><member name=\"value\" value=\"/users\"/>"));
		assertTrue(text, findText.contains("<methodAnnotation type=\"demo.Get\">"));
		assertTrue(text, findText.contains("<argAnnotation argType=\"java.lang.String\" type=\"demo.Param\"><member name=\"value\" value=\"id\"/>"));
		// a method without a method annotation keeps its parameter annotation
		assertTrue(text, text.indexOf("type=\"demo.Param\"><member name=\"value\" value=\"name\"/>", save) > 0);
	}

	@Test
	public void nothingIsWrittenWhenTheSettingIsOffOrTheTypeIsNotJava() throws Exception {
		// Here the property is absent because clear runs after each test.
		assertFalse(run(null, "Java").exists());
		assertFalse(run("true", "DotNet").exists());
	}
}
