/*
 * Runs RunJavaCode's main in a child JVM whose working directory is an empty temporary folder. The
 * child's PATH begins with a folder holding a copy of the test resource cmd. The test then checks
 * what the child printed, that it exited with 0, and that the compiled snippet class is gone
 * afterwards. Output and errors are merged into one stream and read to the end before waiting, so
 * the child cannot block on a full pipe.
 */
package com.talrelin.jaf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RunJavaCode calls Windows' "cmd /c": the run gets a separate JVM with the stand-in shell
 * (src/test/resources/winshell/cmd) first on its PATH, and "." on its class path, where the
 * snippet is written and compiled.
 */
public class RunJavaCodeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesCompilesAndRunsASnippet() throws Exception {
		File bin = tmp.newFolder("bin");
		File cmd = new File(bin, "cmd");
		// A classpath resource cannot be executed where it lies, so it is copied to a real file
		// and marked executable.
		Files.copy(getClass().getResourceAsStream("/winshell/cmd"), cmd.toPath());
		cmd.setExecutable(true);
		File work = tmp.newFolder("work");
		// The folder or jar holding RunJavaCode, so that the child JVM loads the same compiled
		// classes as this test.
		String classes = new File(RunJavaCode.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				classes + File.pathSeparator + ".", RunJavaCode.class.getName());
		builder.directory(work).redirectErrorStream(true);
		builder.environment().put("PATH", bin.getPath() + File.pathSeparator + System.getenv("PATH"));
		Process process = builder.start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		assertEquals(0, process.waitFor());
		String printed = out.toString();
		// An index above zero means 110 must appear after earlier output, not at the very start.
		assertTrue(printed, printed.indexOf("usage:java RunJavaCode") >= 0 && printed.indexOf("110") > 0);
		assertFalse("cleared after the run", new File(work, "JafRunJavaCode.class").exists());
	}
}
