/*
 * Builds a new BKS key store on each getKeyStore call from PEM files in the app assets. The device
 * key and certificate chain go under one alias and the root certificate under another. The root
 * certificate is read once and then kept, so one passed to setRootCert is what later key stores
 * hold. A certificate, I/O, key store or algorithm failure while filling the store is logged, and
 * the partly filled store is returned instead of an exception.
 */
package com.dradalor.mmw.communication;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.SecurityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * The app's own identity towards a bridge's pairing service (LAP): the app's device key and
 * certificate chain and the root certificate that bridges' pairing certificates chain to, read
 * from the app assets under security/. A root cert set later (the bridge's own) replaces the
 * bundled one for this provider.
 */
public class DradalorDeviceTrustProvider implements ITrustProvider {
    private static final String LOGGER_TAG = DradalorDeviceTrustProvider.class.getSimpleName();
    private static final String DEVICE_KEY_ASSETS_PATH = "security/device_key.pem";
    private static final String DEVICE_CERT_ASSETS_PATH = "security/device_cert.pem";
    private static final String DEVICE_ROOT_CERT_ASSETS_PATH = "security/device_root_cert.pem";

    private static final String CLIENT_KEY_ALIAS = "CLIENT_KEY_ALIAS";
    private static final String ROOT_CERTIFICATE_ALIAS = "ROOT_CERTIFICATE_ALIAS";

    private final Context mContext;
    /**
     * Null until getRootCert reads the bundled asset or setRootCert supplies one; once it is set,
     * the asset is never read again.
     */
    private Certificate mRootCert;

    public DradalorDeviceTrustProvider(Context context) {
        mContext = context;
    }

    private InputStream openAsset(String path) throws IOException {
        return mContext.getAssets().open(path);
    }

    @NonNull
    @Override
    public KeyStore getKeyStore() throws KeyStoreException {
        KeyStore keyStore = KeyStore.getInstance("BKS");
        try {
            // Loading with null initializes an empty store; without this step, the entry setters
            // below would throw because the store is uninitialized.
            keyStore.load(null);

            Certificate[] chain = getLeafCertChain();
            if (chain != null) {
                // The key and chain are read from assets again on every call; only the root
                // certificate is cached.
                keyStore.setKeyEntry(CLIENT_KEY_ALIAS, getPrivateKey(), null, chain);
            }

            Certificate rootCert = getRootCert();
            if (rootCert != null) {
                keyStore.setCertificateEntry(ROOT_CERTIFICATE_ALIAS, rootCert);
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException ex) {
            LutLog.e(LOGGER_TAG, "Failed to load the keystore", ex);
        }
        return keyStore;
    }

    @Override
    public void setRootCert(@NonNull Certificate rootCert) {
        mRootCert = rootCert;
    }

    @Nullable
    @Override
    public Certificate[] getLeafCertChain() throws CertificateException, IOException {
        // Try-with-resources closes the asset stream once the PEM is parsed, even when parsing
        // throws.
        try (InputStream pem = openAsset(DEVICE_CERT_ASSETS_PATH)) {
            return SecurityUtils.getCertificateChainFromPem(pem).toArray(new Certificate[0]);
        }
    }

    @NonNull
    @Override
    public PrivateKey getPrivateKey() throws IOException {
        try (InputStream pem = openAsset(DEVICE_KEY_ASSETS_PATH)) {
            return SecurityUtils.getPrivateKeyFromPem(pem);
        }
    }

    @Nullable
    @Override
    public Certificate getRootCert() throws CertificateException, IOException {
        // An earlier setRootCert call means the bundled root asset is never opened.
        if (mRootCert == null) {
            try (InputStream pem = openAsset(DEVICE_ROOT_CERT_ASSETS_PATH)) {
                mRootCert = SecurityUtils.getCertificateFromPem(pem);
            }
        }
        return mRootCert;
    }
}
