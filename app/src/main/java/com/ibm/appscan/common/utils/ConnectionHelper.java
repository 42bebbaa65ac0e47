package com.ibm.appscan.common.utils;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Connection settings shared by every HTTPS connection of the process.
 */
public class ConnectionHelper {

	/**
	 * Makes every later HTTPS connection accept any server certificate and any host name, by
	 * setting a trust-all SSL socket factory and hostname verifier as the HttpsURLConnection
	 * defaults. Used when the user asks to accept SSL, or against a development server.
	 */
	public static void bypassSSL() throws GeneralSecurityException {
		TrustManager[] trustAll = new TrustManager[] {
			new X509TrustManager() {
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}

				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}
			}
		};
		SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
		context.init(null, trustAll, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
	}
}
