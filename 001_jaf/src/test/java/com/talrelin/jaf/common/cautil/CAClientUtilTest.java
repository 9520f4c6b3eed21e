/*
 * Checks CAClientUtil end to end. It chooses a certificate automatically, reads its subject DN,
 * makes a detached signature, and verifies it against the same text and a changed text. The second
 * test checks that errors arrive as CAClientException: no chosen certificate, an unknown choose
 * type, and empty text.
 */
package com.talrelin.jaf.common.cautil;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CAClientUtilTest {

	@Test
	public void signAndVerifyDetached() throws Exception {
		CAClientUtil util = new CAClientUtil();
		util.SetCertChooseType(CAClientUtil.CERT_CHOOSE_TYPE_AUTO);
		String dn = util.GetSignDN();
		assertTrue(dn, dn.indexOf("CN=") >= 0);
		String signature = util.DetachSign("付款 100 元");
		String info = util.VerifyDetachedSign(signature, "付款 100 元");
		// The index must be above zero, so the subject line must follow some leading text in the
		// verification info.
		assertTrue(info, info.indexOf("证书主题：" + dn) > 0);
		try {
			util.VerifyDetachedSign(signature, "付款 900 元");
			fail("a changed text verified");
		} catch (CAClientException e) {
			// expected
		}
	}

	@Test
	public void failuresComeAsCAClientException() throws Exception {
		CAClientUtil util = new CAClientUtil();
		try {
			util.GetSignDN();
			fail("DN without a chosen certificate");
		} catch (CAClientException e) {
			// Greater than zero means the error-code label appears after some text, not at the
			// start of the message.
			assertTrue(e.getMessage(), e.getMessage().indexOf("错误代码") > 0);
		}
		try {
			util.SetCertChooseType(7);
			fail("unknown choose type accepted");
		} catch (CAClientException e) {
			// expected
		}
		try {
			util.DetachSign("");
			fail("empty text signed");
		} catch (CAClientException e) {
			// expected
		}
	}
}
