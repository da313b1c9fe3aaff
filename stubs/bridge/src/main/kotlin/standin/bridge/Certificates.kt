// Bridge stand-in (stubs/bridge): the bridge's certificates. The device root (device-root.pem, whose certificate the
// app ships as its assets' security/device_root_cert.pem) serves LAP and signs the app's device certificate; the
// bridge's own root, made here, serves LEAP and signs the certificate requests of the apps that pair.
package standin.bridge

import java.io.StringReader
import java.io.StringWriter
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.TrustManagerFactory
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.X509v3CertificateBuilder
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.PKCS10CertificationRequest

/** A key with its certificate. */
class Identity(val key: PrivateKey, val certificate: X509Certificate) {
    val pem: String get() = pem(certificate)

    /** A TLS server socket on [port] of the loopback address with this identity, accepting clients that [trusted] signed. */
    fun serverSocket(port: Int, vararg trusted: X509Certificate): SSLServerSocket {
        val password = CharArray(0)
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null)
            setKeyEntry("server", key, password, arrayOf(certificate))
            trusted.forEachIndexed { i, certificate -> setCertificateEntry("trusted$i", certificate) }
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
        val tls = SSLContext.getInstance("TLSv1.2").apply { init(keys.keyManagers, trust.trustManagers, null) }
        return (tls.serverSocketFactory.createServerSocket(port, 8, java.net.InetAddress.getLoopbackAddress()) as SSLServerSocket).apply { needClientAuth = true }
    }

    /** The certificate for the certificate request [csrPem], signed by this identity. */
    fun sign(csrPem: String): X509Certificate {
        val request = PEMParser(StringReader(csrPem)).use { it.readObject() as PKCS10CertificationRequest }
        return certificate(X500Name.getInstance(certificate.subjectX500Principal.encoded), request.subject, request.subjectPublicKeyInfo.encoded, key, false)
    }

    companion object {
        /** The device root: the key and certificate in the stand-in's resource device-root.pem. */
        fun deviceRoot(): Identity {
            val text = Identity::class.java.getResourceAsStream("device-root.pem")!!.reader().readText()
            val parser = PEMParser(StringReader(text))
            val objects = generateSequence { parser.readObject() }.toList()
            val key = objects.firstNotNullOf {
                when (it) {
                    is PEMKeyPair -> JcaPEMKeyConverter().getKeyPair(it).private
                    is org.bouncycastle.asn1.pkcs.PrivateKeyInfo -> JcaPEMKeyConverter().getPrivateKey(it)
                    else -> null
                }
            }
            val holder = objects.filterIsInstance<X509CertificateHolder>().first()
            return Identity(key, JcaX509CertificateConverter().getCertificate(holder))
        }

        /** A new self-signed root for the bridge named [name]. */
        fun newRoot(name: String): Identity {
            val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val subject = X500Name("CN=$name")
            return Identity(keys.private, certificate(subject, subject, keys.public.encoded, keys.private, true))
        }

        private fun certificate(issuer: X500Name, subject: X500Name, publicKey: ByteArray, signer: PrivateKey, authority: Boolean): X509Certificate {
            val now = System.currentTimeMillis()
            val builder: X509v3CertificateBuilder = JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(now), Date(now - DAY),
                Date(now + 3650 * DAY), subject, java.security.KeyFactory.getInstance("RSA").generatePublic(java.security.spec.X509EncodedKeySpec(publicKey)))
            builder.addExtension(Extension.basicConstraints, true, BasicConstraints(authority))
            return JcaX509CertificateConverter().getCertificate(builder.build(JcaContentSignerBuilder("SHA256withRSA").build(signer)))
        }

        fun pem(certificate: X509Certificate): String = StringWriter().also { out -> JcaPEMWriter(out).use { it.writeObject(certificate) } }.toString()

        private const val DAY = 86_400_000L
    }
}
