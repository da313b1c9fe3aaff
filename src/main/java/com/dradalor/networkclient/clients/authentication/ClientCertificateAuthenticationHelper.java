/*
 * The one-argument overload builds a trust manager factory from the key store and passes it to the
 * two-argument overload. That overload pairs the trust managers with key managers from the same
 * store inside a TLSv1.2 SSLContext, and returns that context's socket factory. Any failure
 * surfaces as a GeneralSecurityException.
 */
package com.dradalor.networkclient.clients.authentication;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds socket factories that present the key store's client certificate (its keys carry no
 * password) and trust the certificates that the key store holds.
 */
public final class ClientCertificateAuthenticationHelper {
    /**
     * Only static methods; never instantiated.
     */
    private ClientCertificateAuthenticationHelper() {
    }

    public static SSLSocketFactory getSocketFactory(KeyStore keyStore) throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        return getSocketFactory(keyStore, trustManagerFactory);
    }

    public static SSLSocketFactory getSocketFactory(KeyStore keyStore, TrustManagerFactory trustManagerFactory) throws GeneralSecurityException {
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The null password means keys are read without a password, so a key stored under one
        // cannot be recovered here.
        keyManagerFactory.init(keyStore, null);
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        // A null SecureRandom lets the provider use its default randomness source.
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
