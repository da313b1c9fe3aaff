/*
 * Builds a TrustManagerFactory from a KeyStore filled with PEM certificate chains read from the
 * app's assets. The production chain is always loaded, with a date-validity check. The development
 * chains and the revoked chain are added only when the non-production CCX feature is enabled.
 * Every certificate must be stored before the factory is initialised with the KeyStore.
 */
package com.dradalor.mmw.communicationpreparation

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.SecurityUtils
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.cert.CertificateException
import javax.net.ssl.TrustManagerFactory
import javax.security.cert.CertificateExpiredException
import javax.security.cert.CertificateNotYetValidException

/**
 * Provides the TrustManagerFactory used to verify BLE devices. Development certificates are only added
 * when the non-production CCX feature is enabled.
 */
class BleTrustManagerFactoryProvider(
    context: Context
) {

    /**
     * Resolves paths against the assets folder of the application context, so every path in the
     * companion is asset-relative.
     */
    private val assetInputSteamProvider: (String) -> InputStream =
        { filePath -> context.applicationContext.assets.open(filePath) }

    /**
     * Creates a TrustManagerFactory using the given KeyStore or the default one
     */
    fun createFactory(keyStore: KeyStore = createDefaultKeystore()): TrustManagerFactory {
        // With the default argument, each call starts from a fresh empty KeyStore. A KeyStore
        // passed in by the caller is modified in place.
        LutLog.v(LOGGER_TAG, "creating TrustManagerFactory")

        // Only the production chain is date-checked. One expired or not-yet-valid certificate
        // throws and stops the factory from being created.
        setCertificateEntries(keyStore, BLE_CERT_FILE_PATH, BLE_PROD_CERT_ALIAS, true)

        //if non-prod is enabled, then we add the other dev + revocation chains
        if (FeatureEngine.activateNonProdCCX().isEnabled) {
            // These chains skip the validity check, so expired development certificates are still
            // added.
            setCertificateEntries(keyStore, BLE_CERT_2022_FILE_PATH, BLE_DEV_CERT_2022_ALIAS)
            setCertificateEntries(keyStore, BLE_CERT_2021_FILE_PATH, BLE_DEV_CERT_2021_ALIAS)

            setCertificateEntries(keyStore, BLE_REVOKED_CERT_FILE_PATH, BLE_REVOKED_CERT_ALIAS)
        }

        // Runs after every entry is added so that the factory is initialised with the filled
        // KeyStore.
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(keyStore)
        }
    }

    @VisibleForTesting
    internal fun createDefaultKeystore(): KeyStore {
        // load(null) initialises an empty store. Without it, setCertificateEntry throws
        // KeyStoreException.
        return KeyStore.getInstance(DEFAULT_KEYSTORE_TYPE)
            .apply { load(null) }
    }

    @VisibleForTesting
    @Throws(
        CertificateExpiredException::class,
        CertificateNotYetValidException::class,
        IOException::class,
        KeyStoreException::class,
        CertificateException::class
    )
    internal fun setCertificateEntries(
        keyStore: KeyStore,
        certPath: String,
        certAlias: String,
        checkValidity: Boolean = false
    ) {
        // use closes the asset stream even when parsing or the validity check throws.
        assetInputSteamProvider.invoke(certPath).use {

            SecurityUtils.getCertificateChainFromPem(it).forEachIndexed { index, cert ->

                //this cannot be handled with an OR because cert#checkValidity returns Unit which is never false
                if (checkValidity) {
                    //if the certificate is expired, this throws CertificateException
                    cert.checkValidity()
                }


                // Each certificate gets the alias plus its position in the chain. For example, a
                // three-certificate chain becomes ble_prod_cert0, ble_prod_cert1 and
                // ble_prod_cert2. Reusing an alias overwrites the earlier entries.
                keyStore.setCertificateEntry(certAlias + index, cert)
                LutLog.i(LOGGER_TAG, "added certificate entry: $certAlias ($index)")
            }
        }
    }

    companion object {
        @VisibleForTesting
        internal const val DEFAULT_KEYSTORE_TYPE = "BKS"

        //Production Certificates
        @VisibleForTesting
        internal const val BLE_CERT_FILE_PATH = "security/ketra_devices_trusted_chain.pem"
        @VisibleForTesting
        internal const val BLE_PROD_CERT_ALIAS = "ble_prod_cert"

        //Development Certificates
        @VisibleForTesting
        internal const val BLE_CERT_2021_FILE_PATH = "security/pegasus_ketra_alpha_devices_trust_chain_2021.pem"
        @VisibleForTesting
        internal const val BLE_DEV_CERT_2021_ALIAS = "ble_dev_cert_2021"

        @VisibleForTesting
        internal const val BLE_CERT_2022_FILE_PATH = "security/pegasus_ketra_alpha_devices_trust_chain_2022.pem"
        @VisibleForTesting
        internal const val BLE_DEV_CERT_2022_ALIAS = "ble_dev_cert_2022"

        @VisibleForTesting
        internal const val BLE_REVOKED_CERT_FILE_PATH = "security/revoked_certs.pem"
        @VisibleForTesting
        internal const val BLE_REVOKED_CERT_ALIAS = "revoked_certs"
    }

}
