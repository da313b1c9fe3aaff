/*
 * Stand-in for a BLE device's end of the TLS session that the app runs over GATT (records written to the TLS
 * characteristic, answered as its notifications): the JDK's SSLEngine as server, with a certificate for the device
 * that the stand-in's device CA signs (Bouncy Castle). The app trusts that CA through its asset
 * security/ketra_devices_trusted_chain.pem. Inside the session the device takes the network master key frame.
 */
package standin.ble

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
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
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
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
        SSLContext.getInstance("TLSv1.2").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(store, PASSWORD) }.keyManagers, null, null)
        }
    }

    companion object {
        private const val FLAG: Byte = 0x7e
        private const val ESCAPE: Byte = 0x7d
        private const val MAXIMUM_NOTIFICATION = 240
        private const val DAY = 86_400_000L
        private val PASSWORD = "standin".toCharArray()
        private val NETWORK_MASTER_KEY_MESSAGE = byteArrayOf(0x83.toByte(), 0x01, 0x01, 0x50)

        /** The stand-in's device CA: its key and certificate, one PEM file. */
        private val caPem: String = GattTls::class.java.getResource("device-ca.pem")!!.readText()
        private fun pem(kind: String) = Base64.getMimeDecoder()
            .decode(caPem.substringAfter("-----BEGIN $kind-----").substringBefore("-----END $kind-----"))
        val caCertificate: X509Certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(pem("CERTIFICATE").inputStream()) as X509Certificate
        private val caKey: PrivateKey = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(pem("PRIVATE KEY")))
    }
}
