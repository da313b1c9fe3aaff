/*
 * Checks the server certificate chain received during a TLS handshake and hands out optional
 * client credentials. Every certificate is converted to an X509Certificate, and those outside
 * their validity period are dropped. The handshake is rejected with an IOException unless the leaf
 * certificate survives this step. Each remaining certificate is then passed alone to every X509
 * trust manager from the factory, and an exception from any of them aborts the handshake.
 */
package com.dradalor.bluetoothclaiming.tls

import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import org.spongycastle.cert.X509CertificateHolder
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter
import org.spongycastle.crypto.tls.Certificate
import org.spongycastle.crypto.tls.CertificateRequest
import org.spongycastle.crypto.tls.TlsAuthentication
import org.spongycastle.crypto.tls.TlsCredentials
import org.spongycastle.crypto.tls.TlsSignerCredentials
import java.io.IOException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class GattTlsAuthentication(
    private val trustManagerFactory: TrustManagerFactory,
    private val certConverter: JcaX509CertificateConverter = JcaX509CertificateConverter(),
    private val clientCredentials: TlsSignerCredentials? = null
) : TlsAuthentication {
    override fun notifyServerCertificate(serverCertificate: Certificate) {
        val certificates = serverCertificate.certificateList
            .map { certConverter.getCertificate(X509CertificateHolder(it)) }

        val validCertificates = certificates.filter {
            runCatching { it.checkValidity() }.isSuccess
        }.toTypedArray()

        // If the leaf has expired but an intermediate is still valid, the first valid entry
        // differs from certificates[0] and the chain is rejected. An empty list fails on the first
        // test before any indexing happens.
        if (validCertificates.isEmpty() || validCertificates[0] != certificates[0]) {
            throw IOException("No valid cert")
        }

        val startTime = System.currentTimeMillis()

        val trustManagers = trustManagerFactory.trustManagers
        trustManagers.forEach { trustManager ->
            validCertificates.forEach {
                LutLog.i(LOGGER_TAG, "Certificate expire date" + it.notAfter)
                LutLog.i(LOGGER_TAG, "Certificate's Issuer Name" + it.issuerDN.name)
                (trustManager as? X509TrustManager)?.checkServerTrusted(arrayOf(it), "ECDH_ECDSA")
            }
        }

        val endTime = System.currentTimeMillis()
        LutLog.d(LOGGER_TAG, "Validate cert time = " + (endTime - startTime))
    }

    /**
     * Null means no client certificate is offered when the server requests one.
     */
    override fun getClientCredentials(certificateRequest: CertificateRequest): TlsCredentials? {
        return clientCredentials
    }
}
