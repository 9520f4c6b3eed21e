/*
 * Zips a temporary folder with ZipUtil and unzips it into another, checking that binary bytes,
 * non-ASCII names stored in GBK, and same-named files in different subfolders all survive. A
 * second test builds an archive by hand whose entry climbs out of the target folder, and expects
 * unZipFile to refuse it before writing anything.
 */
package com.talrelin.jaf.common.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipsAFolderAndUnzipsIt() throws Exception {
		File folder = tmp.newFolder("in");
		// Zero, 0xff, 0x80 and a newline would be altered by any text-mode copy, so equal bytes
		// prove that the path is binary-exact.
		byte[] data = { 0, (byte) 0xff, 'a', (byte) 0x80, '\n' };
		Files.write(new File(folder, "a.bin").toPath(), data);
		new File(folder, "sub").mkdir();
		Files.write(new File(folder, "sub/设计概要.txt").toPath(), "概要".getBytes("UTF-8"));
		// a file of the same name in another subfolder keeps its own entry
		new File(folder, "other").mkdir();
		Files.write(new File(folder, "other/设计概要.txt").toPath(), "其他".getBytes("UTF-8"));
		String zip = new File(tmp.getRoot(), "t.zip").getPath();

		ZipUtil.zipFiles(zip, new String[] { folder.getPath() });
		// Finding the entry when the archive is opened as GBK proves names were written in GBK.
		// Entry paths start with the zipped folder's own name, "in".
		ZipFile zipFile = new ZipFile(zip, "GBK");
		assertTrue("GBK entry name", zipFile.getEntry("in/sub/设计概要.txt") != null);
		zipFile.close();
		File out = tmp.newFolder("out");
		ZipUtil.unZipFile(zip, out.getPath());
		assertArrayEquals(data, Files.readAllBytes(new File(out, "in/a.bin").toPath()));
		assertArrayEquals("概要".getBytes("UTF-8"), Files.readAllBytes(new File(out, "in/sub/设计概要.txt").toPath()));
		assertArrayEquals("其他".getBytes("UTF-8"), Files.readAllBytes(new File(out, "in/other/设计概要.txt").toPath()));
	}

	@Test
	public void refusesAnEntryOutsideTheTarget() throws Exception {
		String zip = new File(tmp.getRoot(), "evil.zip").getPath();
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		// Ant's ZipOutputStream stores the "../" name as given, so this entry would resolve to the
		// parent of the target folder.
		zos.putNextEntry(new ZipEntry("../evil.txt"));
		zos.write('x');
		zos.close();
		File out = tmp.newFolder("target");
		try {
			ZipUtil.unZipFile(zip, out.getPath());
			fail("entry escaped the target folder");
		} catch (IOException e) {
			// The file must be absent from the temporary root, so the refusal has to come before
			// anything is written.
			assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		}
	}
}
