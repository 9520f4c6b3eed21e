/*
 * A hostname check that defers to the platform default verifier captured when the class loads, and
 * rejects every host if none was captured or if that default is this class itself.
 */
package com.talrelin.jaf.core.invoker.http.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostnameVerifier implements HostnameVerifier {

	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	public boolean verify(String hostname, SSLSession session) {
		if (PLATFORM_VERIFIER == null || PLATFORM_VERIFIER instanceof NullHostnameVerifier) {
			return false;
		}
		return PLATFORM_VERIFIER.verify(hostname, session);
	}

}
