/*
 * Exercises the common util helpers, each with one wrong input. StreamUtil round-trips a map
 * through serialization with optional zipping and an AES cipher. FileUtil stores objects under
 * user.home, BeanUtil and BeanComparator compare and order values, ArrayUtil returns new arrays,
 * and ClassLocationFinder locates class files. The file test points user.home at the temporary
 * folder and restores it in a finally block, so later tests still see the real home.
 */
package com.talrelin.jaf.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.NoOpLog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Objects to streams and files, bean and array helpers: one test per class family, each with a
 * wrong input.
 */
public class StreamUtilTest {

	/**
	 * TemporaryFolder creates a fresh root before each test and deletes it afterwards, so nothing
	 * written here outlives one test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The key string's ASCII bytes are the raw AES key, so a 16-character string gives a 128-bit
	 * key. Encrypting and decrypting each need their own instance, built with the same key.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, new SecretKeySpec(key.getBytes("ASCII"), "AES"));
		return cipher;
	}

	@Test
	public void streamUtilZipsAndCiphersObjects() throws Exception {
		HashMap map = new HashMap();
		map.put("name", "张三");
		// A thousand zeros make the serialized map highly compressible, which the footprint
		// comparison below relies on.
		map.put("data", new int[1000]);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StreamUtil.writeObjectToOutputStream(bytes, map, true, cipher(Cipher.ENCRYPT_MODE, "0123456789abcdef"));
		Object read = StreamUtil.readObjectFromInputStream(new ByteArrayInputStream(bytes.toByteArray()), true,
				cipher(Cipher.DECRYPT_MODE, "0123456789abcdef"));
		assertEquals("张三", ((HashMap) read).get("name"));
		bytes.reset();
		// The overloads without a cipher only zip, and reading back must pass the same zip flag as
		// writing.
		StreamUtil.writeObjectToOutputStream(bytes, map, true);
		assertEquals("张三", ((HashMap) StreamUtil.readObjectFromInputStream(new ByteArrayInputStream(bytes.toByteArray()), true)).get("name"));
		// computeFootprintByte measures the serialized size with or without zipping. The run of
		// zeros must make the zipped size strictly smaller.
		assertTrue("zipped is smaller", BeanUtil.computeFootprintByte(map, true) < BeanUtil.computeFootprintByte(map, false));
		bytes.reset();
		StreamUtil.writeObjectToOutputStream(bytes, map, false, cipher(Cipher.ENCRYPT_MODE, "0123456789abcdef"));
		try {
			// Decrypting with a different key must fail, and any IOException is accepted,
			// whichever stream or padding error surfaces.
			StreamUtil.readObjectFromInputStream(new ByteArrayInputStream(bytes.toByteArray()), false,
					cipher(Cipher.DECRYPT_MODE, "fedcba9876543210"));
			fail("read with the wrong key");
		} catch (IOException e) {
			// expected
		}
		// a class from outside the Java platform and the framework is refused before it is made
		bytes.reset();
		// The ArrayList is a platform class, so the InvalidClassException must come from its
		// nested element, and its message must name NoOpLog.
		StreamUtil.writeObjectToOutputStream(bytes, new ArrayList(Collections.singletonList(new NoOpLog())), false);
		try {
			StreamUtil.readObjectFromInputStream(new ByteArrayInputStream(bytes.toByteArray()), false);
			fail("class outside the framework");
		} catch (InvalidClassException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf(NoOpLog.class.getName()) >= 0);
		}
	}

	@Test
	public void fileUtilKeepsObjectsUnderTheHomeFolder() throws Exception {
		String home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		try {
			// A relative name resolves under the swapped home folder, and reading it back gives a
			// list equal to the one written.
			FileUtil.writetoLocalDisk(new ArrayList(Arrays.asList(new String[] { "a", "b" })), "list.obj");
			assertEquals(Arrays.asList(new String[] { "a", "b" }), FileUtil.readfromLocalDisk("list.obj"));
			try {
				// A plain Object is not Serializable, so the object stream rejects it with
				// NotSerializableException.
				FileUtil.writetoLocalDisk(new Object(), "object.obj");
				fail("not serializable");
			} catch (NotSerializableException e) {
				// expected
			}
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void beanUtilAndBeanComparatorOrderValues() {
		// generalIdentical treats null like a blank string and ignores surrounding whitespace, so
		// null matches "  " and " a " matches "a".
		assertTrue(BeanUtil.generalIdentical(null, "  "));
		assertTrue(BeanUtil.generalIdentical(" a ", "a"));
		assertFalse(BeanUtil.generalIdentical("a", "b"));
		assertTrue(BeanUtil.compare(null, "a") < 0);
		// Values of different classes compare as 0 instead of comparing 1 with 2.
		assertEquals("different classes", 0, BeanUtil.compare(Integer.valueOf(1), Long.valueOf(2)));
		List beans = new ArrayList();
		beans.add(new FormatTest.Amount(3, "1", "c"));
		beans.add(new FormatTest.Amount(1, "1", null));
		beans.add(new FormatTest.Amount(2, "1", "a"));
		// Sorting by name with one null name gives null first, then "a", then "c".
		Collections.sort(beans, new BeanComparator("name"));
		assertNull(((FormatTest.Amount) beans.get(0)).getName());
		assertEquals("c", ((FormatTest.Amount) beans.get(2)).getName());
		// A property the beans lack makes the comparator return 0 rather than throw.
		assertEquals("unknown property", 0, new BeanComparator("nothing").compare(beans.get(0), beans.get(1)));
	}

	@Test
	public void arrayUtilInsertsRemovesAndAppends() {
		String[] xy = { "x", "y" };
		// insert keeps the source's component type, so the result is a String[] and not an
		// Object[].
		Object[] xzy = ArrayUtil.insert(xy, "z", 1);
		assertArrayEquals(new String[] { "x", "z", "y" }, xzy);
		assertTrue(xzy instanceof String[]);
		// An index past the end, 9 on a length-2 array, appends instead of throwing.
		assertArrayEquals(new String[] { "x", "y", "z" }, ArrayUtil.insert(xy, "z", 9));
		assertArrayEquals(new String[] { "x", "y" }, ArrayUtil.remove(xzy, xzy[1]));
		assertArrayEquals(new String[] { "x", "y", "x", "z", "y" }, ArrayUtil.append(xy, xzy));
		// equalsSearch matches null against a null slot and returns index 1. A value that is
		// absent gives -1.
		assertEquals(1, ArrayUtil.equalsSearch(new Object[] { "a", null }, null));
		assertEquals(-1, ArrayUtil.equalsSearch(xy, "q"));
		try {
			// The new array is a String[], so storing an Integer into it raises
			// ArrayStoreException.
			ArrayUtil.insert(xy, Integer.valueOf(1));
			fail("wrong element type");
		} catch (ArrayStoreException e) {
			// expected
		}
	}

	@Test
	public void arrayUtilRemovesAValueListedTwice() {
		// Listing "x" twice in the values to remove still removes the single "x" without error.
		assertArrayEquals(new String[] { "y" }, ArrayUtil.remove(new String[] { "x", "y" }, new String[] { "x", "x" }));
	}

	@Test
	public void classLocationFinderFindsTheJar() {
		// Log comes from the commons-logging jar, so its location is a jar URL ending in "!/"
		// followed by the class file path.
		assertTrue(ClassLocationFinder.getClassLocation(Log.class).endsWith(".jar!/org/apache/commons/logging/Log.class"));
		// An unknown class name yields null rather than an exception.
		assertNull(ClassLocationFinder.getClassLocation("no.such.Clazz"));
	}
}
