/*
 * Adapts the Apache HTTP client's SSL socket factory so that sockets come from a separate TLS
 * context, while the host name check uses the verifier inherited from the parent.
 */
package com.chinaums.pppay.sdk;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore keyStore)
			throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(keyStore);

		try {
			// Null arguments make the context use the default key managers, trust managers and
			// random source.
			sslContext.init(null, null, null);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// Verification runs before the socket is returned; on a mismatch, verify throws an
		// IOException, so the socket is never handed out.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
