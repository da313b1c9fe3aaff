/*
 * Checks SecurityUtils' key, CSR and certificate helpers by round-tripping their output through
 * SpongyCastle parsing and JCA equality. Each test instance gets one RSA key pair from
 * generateASK. That pair signs the request and the first certificate and is the key converted to
 * and from Base64.
 */
package com.dradalor.base

import com.dradalor.sharedutils.SecurityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.spongycastle.openssl.PEMParser
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder
import org.spongycastle.pkcs.PKCS10CertificationRequest
import java.io.StringReader
import java.security.interfaces.RSAPrivateCrtKey

@RunWith(RobolectricTestRunner::class)
class SecurityUtilsTest {
    private val keyPair = SecurityUtils.generateASK()

    @Test
    fun aSigningRequestNamesTheMacAndTheGivenFieldsAndIsSignedByTheKey() {
        // Null and empty arguments are expected to be left out of the subject. Only the MAC as CN,
        // the country and the state appear, in that order.
        val csr = SecurityUtils.generateCertificateSigningRequest(keyPair, "0011223344AA", "US", "", null, null, "PA", null, null)

        val parsed = PEMParser(StringReader(SecurityUtils.getPemFromCSR(csr))).readObject() as PKCS10CertificationRequest

        assertEquals("CN=0011223344AA,C=US,ST=PA", parsed.subject.toString())
        assertTrue(parsed.isSignatureValid(JcaContentVerifierProviderBuilder().build(keyPair.public)))
    }

    @Test
    fun certificatesRoundTripThroughPemAloneAndInLists() {
        val first = SecurityUtils.generateSignedCertificate("0011223344AA", keyPair)
        val second = SecurityUtils.generateSignedCertificate("0011223344BB", SecurityUtils.generateASK())
        // Throws if the certificate was not signed by this key pair's private key.
        first.verify(keyPair.public)

        val chainPem = SecurityUtils.getPemFromMultipleCert(arrayOf(first, second))

        assertEquals(first, SecurityUtils.getCertificateFromPem(SecurityUtils.getPemFromCertificate(first)))
        assertEquals(listOf(first, second), SecurityUtils.getMultipleCertificatesFromPem(chainPem).toList())
        val pemFile = SecurityUtils.getPemFromCertificate(first) + "\n" + SecurityUtils.getPemFromCertificate(second)
        // Certificates concatenated in one stream are expected back in order.
        assertEquals(listOf(first, second), SecurityUtils.getCertificateChainFromPem(pemFile.byteInputStream()))
    }

    @Test
    fun keysRoundTripThroughBase64() {
        val encoded = SecurityUtils.keyToBase64EncodedString(keyPair.private)

        assertEquals(keyPair.private, SecurityUtils.base64EncodedRSAToPrivateKey(encoded))
        // The public key is rebuilt from the CRT private key alone.
        assertEquals(keyPair.public, SecurityUtils.getPublicRSAKey(keyPair.private as RSAPrivateCrtKey))
        // null gives an empty string instead of throwing.
        assertEquals("", SecurityUtils.keyToBase64EncodedString(null))
    }
}
