/*
 * Stand-in for a BLE device's end of the TLS session that the app runs over GATT (records written to the TLS
 * characteristic, answered as its notifications): an SSLEngine (Bouncy Castle's JSSE) as server, with a certificate
 * for the device that the stand-in's device CA signs (Bouncy Castle). The app trusts that CA through its asset
 * security/ketra_devices_trusted_chain.pem. Inside the session the device takes the network master key frame, and
 * the out-of-box command of an ABLE session: one whose client certificate the same CA signed (the cloud stand-in's
 * ABLE signing) for the device's own nonce. The session offers the app's TLS library (SpongyCastle 1.58) only the
 * signature algorithms it has: no RSA-PSS or EdDSA.
 */
package standin.ble

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.AlgorithmConstraints
import java.security.AlgorithmParameters
import java.security.CryptoPrimitive
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLEngineResult.HandshakeStatus
import javax.net.ssl.SSLEngineResult.Status
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

internal class GattTls(private val device: BleDevice) {
    /** Where the device's notifications on the TLS characteristic go; set while the phone is connected. */
    @Volatile var notify: (ByteArray) -> Unit = {}
    val nonce: ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }
    private var engine: SSLEngine? = null
    private var incoming = ByteBuffer.allocate(0)
    private val frame = ByteArrayOutputStream()

    @Synchronized
    fun reset() {
        engine = null
        incoming = ByteBuffer.allocate(0)
        frame.reset()
    }

    /** Takes a chunk of TLS records from the phone and answers with the records the session gives back. */
    @Synchronized
    fun receive(chunk: ByteArray) {
        val session = engine ?: context.createSSLEngine().apply {
            useClientMode = false
            enabledProtocols = arrayOf("TLSv1.2")
            sslParameters = sslParameters.apply { algorithmConstraints = WITHOUT_PSS_OR_EDDSA }
            wantClientAuth = true
            beginHandshake()
        }
        engine = session
        incoming = ByteBuffer.allocate(incoming.remaining() + chunk.size).put(incoming).put(chunk).flip()
        val plain = ByteBuffer.allocate(session.session.applicationBufferSize)
        while (true) {
            when (session.handshakeStatus) {
                HandshakeStatus.NEED_TASK -> generateSequence { session.delegatedTask }.forEach { it.run() }
                HandshakeStatus.NEED_WRAP -> send(session, ByteBuffer.allocate(0))
                else -> {
                    val result = session.unwrap(incoming, plain)
                    if (result.status != Status.OK) break
                    if (result.bytesProduced() > 0) {
                        plain.flip()
                        take(session, ByteArray(plain.remaining()).also { plain.get(it) })
                        plain.clear()
                    }
                }
            }
        }
        // The phone closed the session: the next one starts anew.
        if (session.isInboundDone) reset()
    }

    private fun send(engine: SSLEngine, plain: ByteBuffer) {
        val out = ByteBuffer.allocate(engine.session.packetBufferSize)
        do {
            engine.wrap(plain, out)
            out.flip()
            ByteArray(out.remaining()).also { out.get(it) }.asList().chunked(MAXIMUM_NOTIFICATION).forEach { notify(it.toByteArray()) }
            out.clear()
        } while (plain.hasRemaining())
    }

    /** HDLC frames from the app: the network master key message (0x83 0x01 0x01 0x50 and 16 bytes) is acknowledged. */
    private fun take(engine: SSLEngine, data: ByteArray) {
        for (byte in data) {
            if (byte != FLAG) {
                frame.write(byte.toInt())
                continue
            }
            val raw = frame.toByteArray()
            frame.reset()
            if (raw.isEmpty()) continue
            val message = ByteArrayOutputStream()
            var escaped = false
            for (b in raw) {
                if (b == ESCAPE) escaped = true else message.write(if (escaped) b.toInt() xor 0x20 else b.toInt()).also { escaped = false }
            }
            val bytes = message.toByteArray()
            if (bytes.size == 20 && bytes.copyOf(4).contentEquals(NETWORK_MASTER_KEY_MESSAGE)) {
                device.networkMasterKey = bytes.copyOfRange(4, 20)
                device.report("took the network master key over TLS")
                send(engine, ByteBuffer.wrap(byteArrayOf(FLAG, 0x83.toByte(), 0x00, 0x01, 0x00, FLAG)))
            }
            if (bytes.contentEquals(OUT_OF_BOX_MESSAGE)) {
                val able = try { engine.session.peerCertificates.isNotEmpty() } catch (e: SSLPeerUnverifiedException) { false }
                if (able) device.outOfBox() else device.report("refused the out-of-box command: no ABLE client certificate")
                send(engine, ByteBuffer.wrap(byteArrayOf(FLAG, 0x83.toByte(), 0x00, 0x04, if (able) 0x00 else 0x01, FLAG)))
            }
        }
    }

    private val context: SSLContext by lazy {
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val now = System.currentTimeMillis()
        val certificate = JcaX509CertificateConverter().getCertificate(
            JcaX509v3CertificateBuilder(
                caCertificate, BigInteger.valueOf(device.serial), Date(now - DAY), Date(now + 3650 * DAY),
                X500Name("CN=${device.serial},O=BLE stand-in device"), keys.public
            ).addExtension(Extension.keyUsage, true, KeyUsage(KeyUsage.digitalSignature or KeyUsage.keyAgreement))
                .build(JcaContentSignerBuilder("SHA256withECDSA").build(caKey))
        )
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null)
            setKeyEntry("device", keys.private, PASSWORD, arrayOf(certificate))
        }
        // Bouncy Castle's, whose sessions take algorithm constraints (Robolectric's Conscrypt, first among the
        // providers, takes none, and the JDK's fails beside it).
        SSLContext.getInstance("TLSv1.2", JSSE).apply {
            init(KeyManagerFactory.getInstance("PKIX", JSSE).apply { init(store, PASSWORD) }.keyManagers, arrayOf(ableClients), null)
        }
    }

    /** The ABLE clients the device takes: a certificate of the CA whose subject names the device's nonce as the app reads it. */
    private val ableClients = object : X509TrustManager {
        private val ca = TrustManagerFactory.getInstance("PKIX", JSSE).apply {
            init(KeyStore.getInstance("PKCS12").apply { load(null); setCertificateEntry("ca", caCertificate) })
        }.trustManagers.filterIsInstance<X509TrustManager>().first()

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            ca.checkClientTrusted(chain, authType)
            val expected = "CN=NONCE: " + nonce.reversedArray().joinToString("") { "%02X".format(it) }
            if (chain[0].subjectX500Principal.name.split(',').none { it == expected }) {
                device.report("refused a client certificate for another nonce")
                throw CertificateException("not for this device's nonce")
            }
            device.report("took an ABLE client certificate")
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = throw CertificateException("a device is no client")
        override fun getAcceptedIssuers() = arrayOf(caCertificate)
    }

    companion object {
        private const val FLAG: Byte = 0x7e
        private const val ESCAPE: Byte = 0x7d
        private const val MAXIMUM_NOTIFICATION = 240
        private const val DAY = 86_400_000L
        private val PASSWORD = "standin".toCharArray()
        private val NETWORK_MASTER_KEY_MESSAGE = byteArrayOf(0x83.toByte(), 0x01, 0x01, 0x50)
        private val JSSE = BouncyCastleJsseProvider(BouncyCastleProvider())
        private val OUT_OF_BOX_MESSAGE = byteArrayOf(0x83.toByte(), 0x01, 0x04, 0x41, 0x00)

        /** The signature algorithms SpongyCastle 1.58 lacks (it can't hash for RSA-PSS or EdDSA) are not offered. */
        private val WITHOUT_PSS_OR_EDDSA = object : AlgorithmConstraints {
            override fun permits(primitives: Set<CryptoPrimitive>, algorithm: String, parameters: AlgorithmParameters?) =
                listOf("PSS", "ED25519", "ED448", "EDDSA").none { algorithm.uppercase().contains(it) }
            override fun permits(primitives: Set<CryptoPrimitive>, key: Key) = permits(primitives, key.algorithm, null)
            override fun permits(primitives: Set<CryptoPrimitive>, algorithm: String, key: Key, parameters: AlgorithmParameters?) =
                permits(primitives, algorithm, parameters) && permits(primitives, key)
        }

        /** The stand-in's device CA: its key and certificate, one PEM file. */
        private val caPem: String = GattTls::class.java.getResource("device-ca.pem")!!.readText()
        private fun pem(kind: String) = Base64.getMimeDecoder()
            .decode(caPem.substringAfter("-----BEGIN $kind-----").substringBefore("-----END $kind-----"))
        val caCertificate: X509Certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(pem("CERTIFICATE").inputStream()) as X509Certificate
        private val caKey: PrivateKey = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(pem("PRIVATE KEY")))
    }
}
