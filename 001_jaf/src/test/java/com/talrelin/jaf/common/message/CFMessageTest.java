/*
 * Checks CFMessage lookups in the test bundles. A key missing from a package's bundle must be
 * found in a parent package's bundle, and arguments must be filled into the message. An unknown
 * key must return a fixed Chinese text naming the path and the key.
 */
package com.talrelin.jaf.common.message;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Bundles in src/test/resources/cfmessagetest: Message.properties, sub/ and gbk/ (a GBK file).
 */
public class CFMessageTest {

	@Test
	public void findsTheMessageUpThePackagePath() {
		assertEquals("from the child", CFMessage.getMsg("cfmessagetest.sub.deeper.Form", "both"));
		assertEquals("from the parent", CFMessage.getMsg("cfmessagetest.sub.deeper.Form", "common"));
		assertEquals("Hello, Li", CFMessage.getMsg("cfmessagetest.sub", "hello", new Object[] { "Li" }));
		assertEquals("从路径cfmessagetest.sub中，不能找到主健： none", CFMessage.getMsg("cfmessagetest.sub", "none"));
	}

	@Test
	public void chineseLocaleReadsGbkBundles() {
		// The default locale is shared by the whole JVM, so it is restored in finally even when
		// the assertion fails.
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.CHINA);
		try {
			assertEquals("你好，张三", CFMessage.getMsg("cfmessagetest.gbk", "greet", new Object[] { "张三" }));
		} finally {
			Locale.setDefault(saved);
		}
	}
}
