/*
 * Puts the JVM into FIPS mode once. It registers the Bouncy Castle FIPS crypto provider and its
 * JSSE provider ahead of the built-in providers, and points the default SSL factories and PKIX
 * manager algorithms at them. It can add trust for one root CA certificate, installs a TLS socket
 * factory as the default for HttpsURLConnection, and then switches CryptoUtils to FIPS. The flag
 * is set only after every step succeeds, so after a failure a later call runs all the steps again.
 */
package com.ibm.appscan.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

public class FipsUtil {

	public static boolean FIPS_ENABLED = false;
	
	public static void enableFIPS() throws ReflectiveOperationException, SecurityException, GeneralSecurityException {
		if(!FIPS_ENABLED) {

			System.setProperty("org.bouncycastle.fips.approved_only", "true");

			Provider bcFipsProvider;

			//load the FIPS provider reflectively
			Class<?> bcFIPSProvider = Class.forName("org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider");
			// Class.forName throws ClassNotFoundException, a ReflectiveOperationException, when
			// the FIPS provider jar is not on the classpath.
			bcFipsProvider = (Provider) bcFIPSProvider.getConstructor().newInstance();
			// Priorities 1 and 2 let these providers win lookups that name no provider.
			Security.insertProviderAt(bcFipsProvider, 1);
			Security.insertProviderAt(new BouncyCastleJsseProvider("fips:BCFIPS"), 2);
				
			System.setProperty("ssl.SocketFactory.provider", "org.bouncycastle.jsse.provider.SSLSocketFactoryImpl");
			System.setProperty("ssl.ServerSocketFactory.provider", "org.bouncycastle.jsse.provider.SSLServerSocketFactoryImpl");
		
			// use PKIX key and trust manager algorithms
			System.setProperty("ssl.KeyManagerFactory.algorithm", "PKIX");
			System.setProperty("ssl.TrustManagerFactory.algorithm", "PKIX");
		
			// trust the root CA certificate from DART_CHC_ROOT_CA_CERT_PATH if it is set
			TrustManager[] trustManagers = null;
			String certpath = System.getenv("DART_CHC_ROOT_CA_CERT_PATH");
			// With the variable unset or not naming a file, trustManagers stays null, and init
			// then falls back to the default trust managers.
			if(certpath == null || !new File(certpath).isFile())
				;
			else {
				try (InputStream is = new FileInputStream(new File(certpath));) {
					Certificate cacert = CertificateFactory.getInstance("X.509").generateCertificate(new BufferedInputStream(is));
					KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
					// Loading with null creates an empty key store, which must happen before
					// setCertificateEntry can be called.
					keyStore.load(null, null);
					keyStore.setCertificateEntry(Integer.toString(1), cacert);
					TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					trustManagerFactory.init(keyStore);
					trustManagers = trustManagerFactory.getTrustManagers();
				}
				catch(IOException e) {
					// something went wrong leave trustManagers alone
				}
			}
			// "BCJSSE" is the name of the JSSE provider registered above at priority 2.
			SSLContext sslContext = SSLContext.getInstance("TLS", "BCJSSE");
			sslContext.init(null, trustManagers, null);
			
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			
			// This makes CryptoUtils request BCFIPS for its AES ciphers, key generators and key
			// store.
			CryptoUtils.enableFips();
			
			FipsUtil.FIPS_ENABLED = true;
		}	
	}
}
