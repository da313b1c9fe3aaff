/*
 * Gives a TLS client handshake its credentials: the stored certificate, plus ECDSA signatures over
 * handshake hashes made with the stored private key. The algorithm it advertises is ECDSA with
 * SHA-256.
 */
package com.dradalor.mmw.able

import org.spongycastle.asn1.ASN1EncodableVector
import org.spongycastle.asn1.ASN1Integer
import org.spongycastle.asn1.DERSequence
import org.spongycastle.crypto.params.AsymmetricKeyParameter
import org.spongycastle.crypto.signers.ECDSASigner
import org.spongycastle.crypto.tls.Certificate
import org.spongycastle.crypto.tls.HashAlgorithm
import org.spongycastle.crypto.tls.SignatureAlgorithm
import org.spongycastle.crypto.tls.SignatureAndHashAlgorithm
import org.spongycastle.crypto.tls.TlsSignerCredentials

class ABLEClientCredentials(
    private val clientCert: Certificate,
    private val privateKey: AsymmetricKeyParameter
) : TlsSignerCredentials {
    override fun generateCertificateSignature(hash: ByteArray?): ByteArray {
        // A null hash fails here with IllegalArgumentException before any signer is created.
        require(hash != null) { "Hash cannot be null" }
        val ecdsaSigner = ECDSASigner()
        ecdsaSigner.init(true, privateKey)

        // ECDSASigner signs the bytes as given without hashing them again, and returns r and s as
        // two numbers. They are wrapped as a DER SEQUENCE of two INTEGERs, which is the encoding
        // TLS expects for an ECDSA signature.
        val signedHash = ecdsaSigner.generateSignature(hash)
        val signedHashSequence = ASN1EncodableVector()
        signedHashSequence.add(ASN1Integer(signedHash[0]))
        signedHashSequence.add(ASN1Integer(signedHash[1]))
        return DERSequence(signedHashSequence).encoded
    }

    override fun getCertificate(): Certificate {
        return clientCert
    }

    override fun getSignatureAndHashAlgorithm(): SignatureAndHashAlgorithm {
        return SignatureAndHashAlgorithm(
            HashAlgorithm.sha256,
            SignatureAlgorithm.ecdsa
        )
    }
}
