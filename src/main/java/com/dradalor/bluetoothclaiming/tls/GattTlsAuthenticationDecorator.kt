/*
 * Wraps GattTlsAuthentication so that a rejected server certificate is logged in detail and
 * reported to analytics before the outcome is decided. Any exception from the wrapped check leads
 * to per-certificate logging of issuer, validity dates, version and subject. The flag then decides
 * whether a CertificateException is thrown, ending the handshake, or the failure is only tagged
 * and the handshake goes on. Client credentials are passed straight through.
 */
package com.dradalor.bluetoothclaiming.tls

import com.dradalor.bluetoothclaiming.exceptions.CertificateException
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.bluetoothclaiming.interfaces.IBleAnalyticsHelper
import com.dradalor.logginglib.LutLog
import org.spongycastle.cert.X509CertificateHolder
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter
import org.spongycastle.crypto.tls.Certificate
import org.spongycastle.crypto.tls.CertificateRequest
import org.spongycastle.crypto.tls.TlsAuthentication
import org.spongycastle.crypto.tls.TlsCredentials

class GattTlsAuthenticationDecorator(
    private val gattTlsAuthentication: GattTlsAuthentication,
    private val bleNoValidationActivation: Boolean,
    private val analyticsHelper: IBleAnalyticsHelper
) : TlsAuthentication {

    override fun notifyServerCertificate(serverCertificate: Certificate) {
        try {
            gattTlsAuthentication.notifyServerCertificate(serverCertificate)
        } catch (e: Exception) {
            LutLog.e(
                LOGGER_TAG,
                "Failed to validate certificate  - ${e.cause?.message}  - {${e.message}"
            )
            // Index 0 is the first certificate the server sent, the one the wrapped check requires
            // to be valid.
            val serverCertificates = serverCertificate.certificateList
            serverCertificates.forEachIndexed { index, certificate ->
                val cert = JcaX509CertificateConverter().getCertificate(X509CertificateHolder(certificate))
                LutLog.e(LOGGER_TAG,"Certificate $index - Issuer DN: ${cert.issuerDN}")
                LutLog.e(LOGGER_TAG, "Certificate $index - Not Before: ${cert.notBefore}")
                LutLog.e(LOGGER_TAG, "Certificate $index - Not After: ${cert.notAfter}")
                LutLog.e(LOGGER_TAG, "Certificate $index - Version: ${cert.version}")
                LutLog.e(LOGGER_TAG, "Certificate $index - SubjectDN: ${cert.subjectDN}")
            }

            // The boolean given to the analytics tag records whether the failure was ignored:
            // false here because the exception propagates, true in the other branch.
            if (!bleNoValidationActivation) {
                analyticsHelper.tagCertificateVerificationFailed(false)
                // The original exception is not chained; only its message is kept, with a default
                // text when it has none.
                throw CertificateException(e.message ?: "Certificate Validation failed")
            } else {
                LutLog.e(LOGGER_TAG, "bleNoValidationActivation is enabled, we are ignoring the failure")
                analyticsHelper.tagCertificateVerificationFailed(true)
            }
        }
    }

    override fun getClientCredentials(certificateRequest: CertificateRequest): TlsCredentials? {
        return gattTlsAuthentication.getClientCredentials(certificateRequest)
    }
}
