/*
 * Turns the pairing output held by a SetupStateValueObject into TLS credentials. PEM strings for
 * the app certificate chain and the bridge root certificate are parsed into Certificate objects.
 * getKeyStore writes them, with the app private key, into the supplied KeyStore under fixed
 * aliases. Every method reads through getPairingOutput, so the value object needs its pairing
 * output set before any of them is called.
 */
package com.dradalor.bridgesetup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.bridgesetup.interfaces.ITrustProvider;
import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.SecurityUtils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * Acts as an adapter to pull certificate and key data from the SVO.
 */
public class SvoToCredentialProviderAdapter implements ITrustProvider
{
    /**
     * Fixed aliases mean that calling getKeyStore again overwrites the same two entries rather
     * than adding new ones.
     */
    private static final String ALIAS_CLIENT_CERT = "client_cert";
    private static final String ALIAS_ROOT_CERT = "root_cert";
    private static final String LOGGER_TAG = SvoToCredentialProviderAdapter.class.getSimpleName();

    @NonNull
    private SetupStateValueObject mSvoToAdapt;
    @NonNull
    private KeyStore mKeystore;

    public SvoToCredentialProviderAdapter(@NonNull SetupStateValueObject svoToAdapt, @NonNull KeyStore keyStore)
    {
        mSvoToAdapt = svoToAdapt;
        mKeystore = keyStore;

    }

    /**
     * Parse or store failures are logged rather than thrown, so the caller may get a keystore with
     * only some entries. The client key entry is written before the root entry, so a root failure
     * still leaves the client entry in place.
     */
    @Override
    public @NonNull KeyStore getKeyStore()
    {
        try
        {
            Certificate[] certs = getLeafCertChain();

            // The private key is stored only when a chain exists, because a key entry needs its
            // certificate chain.
            if(certs != null)
            {
                mKeystore.setKeyEntry(ALIAS_CLIENT_CERT, getPrivateKey(), null/*password*/, certs);
            }

            Certificate caCert = getRootCert();

            if(caCert != null)
            {
                mKeystore.setCertificateEntry(ALIAS_ROOT_CERT, caCert);
            }
        }
        catch (CertificateException | IOException | KeyStoreException e)
        {
            LutLog.e(LOGGER_TAG, "Failed to load the keystore", e);
        }

        return mKeystore;
    }

    @Nullable
    @Override
    public Certificate[] getLeafCertChain() throws CertificateException, IOException
    {
        // The PEM may hold several certificates, and the parsed array becomes the chain stored
        // with the private key.
        return SecurityUtils.getMultipleCertificatesFromPem(mSvoToAdapt.getPairingOutput().getAppLocalCert());
    }

    @NonNull
    @Override
    public PrivateKey getPrivateKey()
    {
        return mSvoToAdapt.getPairingOutput().getAppSystemKeyPair().getPrivate();
    }

    @Nullable
    @Override
    public Certificate getRootCert() throws CertificateException, IOException
    {
        String bridgeCa = mSvoToAdapt.getPairingOutput().getBridgeRootCert();
        // A null or empty root string yields null, which getKeyStore treats as having no root
        // entry to add.
        return CommonUtils.isNullOrEmpty(bridgeCa) ? null : SecurityUtils.getCertificateFromPem(bridgeCa);
    }

    @Override
    public void setRootCert(@NonNull Certificate pairingRequestRootCert) throws IOException
    {
        // Stores the certificate back as PEM so that a later getRootCert parses it again from the
        // same pairing output.
        mSvoToAdapt.getPairingOutput().setBridgeRootCert(SecurityUtils.getPemFromCertificate(pairingRequestRootCert));
    }
}
