/*
 * Contract that supplies credentials: a key store, a settable root certificate, an optional leaf
 * chain and a private key. FWTroubleshootApplyingNetworkSettings installs one built from the
 * pairing output before it connects.
 */
package com.dradalor.bridgesetup.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public interface ITrustProvider {
    @NonNull
    KeyStore getKeyStore() throws KeyStoreException;

    void setRootCert(@NonNull Certificate rootCert) throws IOException;

    @Nullable
    Certificate[] getLeafCertChain() throws CertificateException, IOException;

    @NonNull
    PrivateKey getPrivateKey() throws IOException;

    @Nullable
    Certificate getRootCert() throws CertificateException, IOException;
}
