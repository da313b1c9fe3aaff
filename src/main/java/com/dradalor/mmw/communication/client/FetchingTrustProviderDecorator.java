/*
 * Wraps another ITrustProvider so that a missing bridge root certificate is fetched on demand.
 * getRootCert asks the wrapped provider first and, when it has none, downloads a PEM from the
 * bridge address through LapCommunicator, parses it and stores it in the wrapped provider.
 * getKeyStore calls getRootCert first, so the wrapped provider's store can include a newly saved
 * cert. Every other method delegates.
 */
package com.dradalor.mmw.communication.client;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bridgesetup.helper.LapCommunicator;
import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.communication.DradalorDeviceTrustProvider;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.SecurityUtils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

class FetchingTrustProviderDecorator implements ITrustProvider {
    private static final String LOGGER_TAG = FetchingTrustProviderDecorator.class.getSimpleName();
    private Context mContext;
    private ITrustProvider mUnderlyingCredentialProvider;
    private String mAddress;
    private LapCommunicator mLapCommunicator;

    FetchingTrustProviderDecorator(Context context, @NonNull ITrustProvider credentialProvider, @NonNull String address) {
        // The NonNull annotation is not enforced at runtime, so a null or empty address is
        // rejected here.
        if (CommonUtils.isNullOrEmpty(address)) {
            throw new IllegalArgumentException("Unable to fetch bridge certificate because address was null or empty.");
        }

        mContext = context;
        mUnderlyingCredentialProvider = credentialProvider;
        mAddress = address;
        // The communicator gets its own DradalorDeviceTrustProvider built from the context, not
        // the wrapped provider.
        mLapCommunicator = new LapCommunicator(new DradalorDeviceTrustProvider(mContext));
    }

    @Nullable
    private Certificate fetchBridgeCert() {
        try {
            String pemCert = mLapCommunicator.fetchBridgeCert(mContext, mAddress);
            if (pemCert == null) {
                return null;
            }
            return SecurityUtils.getCertificateFromPem(pemCert);
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "Error fetching certificate from bridge or parsing.", e);
        }
        return null;
    }

    @NonNull
    @Override
    public KeyStore getKeyStore() throws KeyStoreException {
        try {
            // Called only to fetch and save a missing cert; a failure is logged and the wrapped
            // store is still returned, just without the bridge cert.
            getRootCert();
        } catch (CertificateException | IOException ex) {
            LutLog.e(LOGGER_TAG, "Failed to save the bridge cert", ex);
        }
        return mUnderlyingCredentialProvider.getKeyStore();
    }

    @Nullable
    @Override
    public Certificate[] getLeafCertChain() throws CertificateException, IOException {
        return mUnderlyingCredentialProvider.getLeafCertChain();
    }

    @NonNull
    @Override
    public PrivateKey getPrivateKey() throws IOException {
        return mUnderlyingCredentialProvider.getPrivateKey();
    }

    @Nullable
    @Override
    public Certificate getRootCert() throws CertificateException, IOException {
        Certificate rootCert = mUnderlyingCredentialProvider.getRootCert();
        if (rootCert == null) {
            rootCert = fetchBridgeCert();

            if (rootCert != null) {
                LutLog.i(LOGGER_TAG, "Successfully fetched the bridge cert");
                // A save failure is logged, but the fetched cert is still returned for this call;
                // the next call fetches again.
                try {
                    mUnderlyingCredentialProvider.setRootCert(rootCert);
                } catch (IOException ex) {
                    LutLog.e(LOGGER_TAG, "Failed to save the bridge cert", ex);
                }
            }
        }
        return rootCert;
    }

    @VisibleForTesting
    void setLapCommunicator(LapCommunicator lapCommunicator) {
        mLapCommunicator = lapCommunicator;
    }

    @Override
    public void setRootCert(@NonNull Certificate rootCert) throws IOException {
        mUnderlyingCredentialProvider.setRootCert(rootCert);
    }
}
