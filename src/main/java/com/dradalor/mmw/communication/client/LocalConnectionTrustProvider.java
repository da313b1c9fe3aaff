/*
 * Supplies TLS material for a local bridge connection from a stored TLSCredentialEntity: the app's
 * certificate chain and system key, the bridge root cert, and a phoenix root cert bundled in the
 * app assets. getKeyStore puts them into a fresh in-memory BKS store, adding each entry only when
 * it is present. setRootCert writes a new bridge cert back to the entity and persists it.
 */
package com.dradalor.mmw.communication.client;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.CertificateEntity;
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity;
import com.dradalor.sharedutils.SecurityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public class LocalConnectionTrustProvider implements ITrustProvider {
    private static final String LOGGER_TAG = LocalConnectionTrustProvider.class.getSimpleName();
    /**
     * Asset path of the bundled root cert, read again each time a key store is built.
     */
    private static final String PHOENIX_ROOT_CERT_ASSETS_PATH = "security/phoenix_root_cert.pem";

    /**
     * Aliases under which getKeyStore stores the client key pair and the two trusted certificates.
     */
    private static final String CLIENT_KEY_ALIAS = "CLIENT_KEY_ALIAS";
    private static final String BRIDGE_CERTIFICATE_ALIAS = "BRIDGE_CERTIFICATE_ALIAS";
    private static final String PHOENIX_ROOT_CERTIFICATE_ALIAS = "PHOENIX_CERTIFICATE_ALIAS";

    private final Context mContext;
    private final TLSCredentialEntity mCredentialEntity;

    public LocalConnectionTrustProvider(Context context, TLSCredentialEntity credentialEntity) {
        mContext = context;
        mCredentialEntity = credentialEntity;
    }

    private Certificate getPhoenixCert() {
        // try-with-resources closes the asset stream; a missing or malformed asset is logged and
        // yields null, so that entry is left out of the store.
        try (InputStream pem = mContext.getAssets().open(PHOENIX_ROOT_CERT_ASSETS_PATH)) {
            return SecurityUtils.getCertificateFromPem(pem);
        } catch (IOException | CertificateException e) {
            LoggingManager.e(LOGGER_TAG, "Error loading root cert", e);
        }
        return null;
    }

    @NonNull
    @Override
    public KeyStore getKeyStore() throws KeyStoreException {
        KeyStore keyStore = KeyStore.getInstance("BKS");

        try {
            // load(null) sets up an empty store; entries cannot be set before the store is loaded.
            keyStore.load(null);

            Certificate[] appCertificateChain = getLeafCertChain();

            if (appCertificateChain != null) {
                // The private key entry has no password and is paired with the app's whole chain.
                keyStore.setKeyEntry(CLIENT_KEY_ALIAS, getPrivateKey(), null, appCertificateChain);
            }

            Certificate rootCert = getRootCert();

            if (rootCert != null) {
                keyStore.setCertificateEntry(BRIDGE_CERTIFICATE_ALIAS, rootCert);
            }

            Certificate phoenixCert = getPhoenixCert();

            if (phoenixCert != null) {
                keyStore.setCertificateEntry(PHOENIX_ROOT_CERTIFICATE_ALIAS, phoenixCert);
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException ex) {
            LutLog.e(LOGGER_TAG, "Failed to load the keystore", ex);
        }

        return keyStore;
    }

    @Nullable
    @Override
    public Certificate[] getLeafCertChain() throws CertificateException, IOException {
        CertificateEntity appCertificateEntity = mCredentialEntity.getAppCert();

        if (appCertificateEntity == null) {
            return null;
        }

        // The app cert PEM is parsed as several certificates, which together form the leaf chain.
        return SecurityUtils.getMultipleCertificatesFromPem(appCertificateEntity.getPem());
    }

    @NonNull
    @Override
    public PrivateKey getPrivateKey() {
        return mCredentialEntity.getAppSystemKey();
    }

    @Nullable
    @Override
    public Certificate getRootCert() throws CertificateException, IOException {
        CertificateEntity certificateEntity = mCredentialEntity.getBridgeCert();

        if (certificateEntity == null) {
            return null;
        }

        return SecurityUtils.getCertificateFromPem(certificateEntity.getPem());
    }

    @Override
    public void setRootCert(@NonNull Certificate bridgeCert) throws IOException {
        // The new cert replaces the entity's bridge cert as a PEM with a null id, and insert
        // persists the entity.
        mCredentialEntity.setBridgeCert(new CertificateEntity(null, SecurityUtils.getPemFromCertificate(bridgeCert)));
        mCredentialEntity.insert();
    }
}
