/*
 * Holds one EC key pair on secp256r1, generated when the object is first used, and builds the PEM
 * and certificate pieces around it. generateCSR signs a certificate request with that pair, and
 * getPrivateKeyPEM exports its private half. getCertificateFromPEM turns a PEM chain into a TLS
 * Certificate, and getECPrivateKey turns a PEM key pair into the lightweight parameters that
 * ABLEClientCredentials signs with. The pair lives only in memory, so every process start creates
 * a new one; a CSR and an exported key match only within the same process.
 */
package com.dradalor.mmw.able

import java.io.StringReader
import java.io.StringWriter
import java.security.PrivateKey
import java.security.PublicKey
import java.security.KeyPairGenerator
import java.security.Security
import java.security.spec.ECGenParameterSpec
import java.util.ArrayList
import org.spongycastle.asn1.ASN1Object
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.spongycastle.asn1.DEROctetString
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.asn1.x509.BasicConstraints
import org.spongycastle.asn1.x509.ExtendedKeyUsage
import org.spongycastle.asn1.x509.Extension
import org.spongycastle.asn1.x509.Extensions
import org.spongycastle.asn1.x509.GeneralName
import org.spongycastle.asn1.x509.GeneralNames
import org.spongycastle.asn1.x509.KeyPurposeId
import org.spongycastle.asn1.x509.KeyUsage
import org.spongycastle.cert.X509CertificateHolder
import org.spongycastle.crypto.params.ECDomainParameters
import org.spongycastle.crypto.params.ECPrivateKeyParameters
import org.spongycastle.crypto.tls.Certificate
import org.spongycastle.jce.ECNamedCurveTable
import org.spongycastle.jce.interfaces.ECPrivateKey
import org.spongycastle.jce.provider.BouncyCastleProvider
import org.spongycastle.openssl.PEMKeyPair
import org.spongycastle.openssl.PEMParser
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter
import org.spongycastle.openssl.jcajce.JcaPEMWriter
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import org.spongycastle.pkcs.PKCS10CertificationRequest
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder

object AbleCertUtil {
    private val provider = BouncyCastleProvider()
    private lateinit var publicKey: PublicKey
    private lateinit var privateKey: PrivateKey

    /**
     * Registers the provider only when none with its name is installed, then makes the key pair
     * once for the object's lifetime.
     */
    init {
        if (Security.getProvider(provider.name) == null) {
            Security.addProvider(provider)
        }

        // Asking for the provider by name makes this provider generate the key, not another
        // installed one.
        val keyGen = KeyPairGenerator.getInstance("EC", provider.name)
        keyGen.initialize(ECGenParameterSpec("secp256r1"))
        with(keyGen.generateKeyPair()) {
            publicKey = public
            privateKey = private
        }
    }

    fun generateCSR(nonce: String, appName: String, phoneUID: String, phoneModel: String) : PKCS10CertificationRequest {
        // The backslash before the comma keeps "Example Holdings, Ltd." as one organization value
        // instead of splitting it into a new attribute; the nonce goes into the common name.
        val subject = X500Name(
            """
            C=US,
            ST=Pennsylvania,
            O=Example Holdings\, Ltd.,
            CN=NONCE: $nonce
        """.trimIndent()
        )
        val csrBuilder = JcaPKCS10CertificationRequestBuilder(subject, publicKey)

        // Key usage, extended key usage and basic constraints are marked critical below;
        // BasicConstraints(false) asks for an end-entity certificate that cannot act as a CA.
        val keyUsage = KeyUsage(KeyUsage.digitalSignature or KeyUsage.keyEncipherment)
        val extendedKeyUsage = ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth)
        val basicConstraints = BasicConstraints(false)

        // The app name is carried as a DNS-name subject alternative name, which is marked
        // non-critical.
        val sanValue = GeneralName(GeneralName.dNSName, appName)
        val subjectAltName: ASN1Object = GeneralNames(sanValue)

        val extensionsGenerator = arrayOf(
            Extension(Extension.keyUsage, true, keyUsage.encoded),
            Extension(Extension.extendedKeyUsage, true, extendedKeyUsage.encoded),
            Extension(Extension.basicConstraints, true, basicConstraints.encoded),
            Extension(Extension.subjectAlternativeName, false, subjectAltName.encoded),

            // Phone UID and model as custom extensions
            Extension(ASN1ObjectIdentifier("1.3.6.1.4.1.40073.1.2"), false, DEROctetString(phoneUID.toByteArray())),
            Extension(ASN1ObjectIdentifier("1.3.6.1.4.1.40073.1.3"), false, DEROctetString(phoneModel.toByteArray())),

        )

        // The extensions go in through the PKCS#9 extensionRequest attribute, which is how a CSR
        // asks the issuer to copy them into the certificate.
        csrBuilder.addAttribute(
            PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
            Extensions(extensionsGenerator)
        )

        // Signing with the private half that matches the public key in the request gives the CSR
        // its proof of key possession.
        val csGen = JcaContentSignerBuilder("SHA256withECDSA").setProvider(provider.name).build(privateKey)
        return csrBuilder.build(csGen)
    }

    /**
     * Reads every PEM object in order and keeps only X.509 certificates, skipping keys and
     * anything else. Their order in the text is kept, and input with no certificates gives a
     * Certificate with zero entries.
     */
    fun getCertificateFromPEM(pemString: String) : Certificate {
        val certificates : ArrayList<org.spongycastle.asn1.x509.Certificate> = arrayListOf()
        val parser = PEMParser(StringReader(pemString))
        var cert: Any? = parser.readObject()
        while (cert != null) {
            if (cert is X509CertificateHolder) {
                cert.toASN1Structure().let{
                    certificates.add(it)
                }
            }
            cert = parser.readObject()
        }
        parser.close()
        return Certificate(certificates.toTypedArray())
    }

    /*
    Converts the first PEM key pair found into EC private key parameters on secp256r1.
     */
    fun getECPrivateKey(keyPem : String) : ECPrivateKeyParameters? {
        // Registers a provider so the converter's "SC" lookup resolves; if one with that name is
        // already installed, addProvider leaves the list unchanged.
        Security.addProvider(BouncyCastleProvider())

        //Parse Private Key
        val pemParser = PEMParser(StringReader(keyPem))

        val converter = JcaPEMKeyConverter().setProvider("SC")

        var readObject = pemParser.readObject()
        while (readObject != null) {
            if (readObject is PEMKeyPair) {
                val jcaPrivKey = converter.getPrivateKey(readObject.privateKeyInfo)

                // A key pair that is not EC makes this cast throw ClassCastException.
                val ecPrivKey = jcaPrivKey as ECPrivateKey
                val ecP = ECNamedCurveTable.getParameterSpec("secp256r1")
                // Only the scalar d is taken from the parsed key, and it is always paired with
                // secp256r1 domain parameters, whatever curve the PEM names.
                val ecSpec = ECDomainParameters(ecP.curve, ecP.g, ecP.n, ecP.h, ecP.seed)

                // The first key pair found is returned and any later ones are ignored; the method
                // returns null when the text holds no key pair.
                return ECPrivateKeyParameters(ecPrivKey.d, ecSpec)
            }
            readObject = pemParser.readObject()
        }
        return null
    }

    fun getPrivateKeyPEM(): String {
        val stringWriter = StringWriter()
        // use closes the writer, which flushes its buffer into stringWriter; reading the string
        // before the close could return partial or empty text.
        JcaPEMWriter(stringWriter).use { writer ->
            writer.writeObject(privateKey)
        }
        return stringWriter.toString()
    }

    /**
     * Returns the same provider instance that generated the key pair and signs the CSR.
     */
    fun getProvider() = provider
}
