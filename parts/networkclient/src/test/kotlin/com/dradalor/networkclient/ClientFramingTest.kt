/*
 * Runs the TLS and MQTT clients from ConnectionClientFactory against an SSLServerSocket on
 * loopback that demands a client certificate. One PKCS12 store with a self-signed key serves as
 * key and trust material on both sides, so each side trusts the other. Helper threads play the
 * peer and push what they read into the received queue, which the test thread polls with a
 * timeout. For MQTT the peer is runBroker, which parses fixed headers with remainingLength and
 * answers through send.
 */
package com.dradalor.networkclient

import com.dradalor.model.enums.UrlSchemeEnum
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.ConnectionClientFactory
import com.dradalor.networkclient.clients.ConnectionErrorEnum
import com.dradalor.networkclient.clients.ConnectionException
import com.dradalor.networkclient.clients.MQTTConnectionHelper
import com.dradalor.networkclient.clients.connectionparams.TLSConnectionParams
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.sharedutils.SecurityUtils
import org.junit.After
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.asn1.x509.Extension
import org.spongycastle.asn1.x509.GeneralName
import org.spongycastle.asn1.x509.GeneralNames
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.net.InetAddress
import java.security.KeyPair
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

/**
 * The TLS and MQTT clients against a peer on loopback that requires the client certificate: the
 * bridge's line-delimited exchange, and a minimal MQTT broker.
 */
@RunWith(RobolectricTestRunner::class)
class ClientFramingTest {
    /**
     * One PKCS12 store holds the key pair and its self-signed certificate under client, with no
     * password. The server uses it both as its key store and as its trust store, and the clients
     * get the same store, so each side trusts the other's certificate.
     */
    private val keyStore: KeyStore = KeyStore.getInstance("PKCS12").apply {
        load(null)
        // The certificate below is signed with SHA256withRSA, so the pair from generateASK has to
        // be an RSA pair.
        val keyPair = SecurityUtils.generateASK()
        setKeyEntry("client", keyPair.private, null, arrayOf(loopbackCertificate(keyPair)))
    }
    /**
     * Port 0 lets the system pick a free port, read later through localPort; the backlog is 1 and
     * the socket is bound to loopback only.
     */
    private val server: SSLServerSocket = SSLContext.getInstance("TLSv1.2").run {
        init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, null) }.keyManagers,
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }.trustManagers, null)
        // needClientAuth, set once the socket exists, makes every handshake fail unless the client
        // presents the certificate from the key store.
        serverSocketFactory.createServerSocket(0, 1, InetAddress.getLoopbackAddress()) as SSLServerSocket
    }.apply { needClientAuth = true }
    /**
     * Filled by the peer threads with what they read and polled by the test thread, which waits on
     * it with a timeout; it is the only state the two sides share.
     */
    private val received = LinkedBlockingQueue<String>()

    /**
     * JUnit builds a fresh instance, key store and server socket for each test; closing the socket
     * frees the port and makes any accept still blocking in a helper thread throw.
     */
    @After
    fun closeServer() = server.close()

    /**
     * Self-signed, naming 127.0.0.1, so that a client that checks the host name accepts it.
     */
    private fun loopbackCertificate(keyPair: KeyPair): X509Certificate {
        // Subject and issuer are the same name, so the certificate is self-signed. It has serial
        // number 1 and is valid from now for 86_400_000 ms, one day, and its subject alternative
        // name holds the IP address 127.0.0.1.
        val name = X500Name("CN=127.0.0.1")
        val holder = JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(), Date(System.currentTimeMillis() + 86_400_000),
            name, keyPair.public)
            .addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.iPAddress, "127.0.0.1")))
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keyPair.private))
        // The builder yields a holder, so its DER encoding is parsed through CertificateFactory to
        // get the X509Certificate that setKeyEntry takes.
        return CertificateFactory.getInstance("X.509").generateCertificate(holder.encoded.inputStream()) as X509Certificate
    }

    @Test
    fun tlsClientSendsALineAndReadsTheReplyLineThenEofWhenThePeerCloses() {
        // The peer reads a single line, records it, writes two newline-terminated replies and then
        // closes the socket as use ends.
        thread {
            server.accept().use { socket ->
                val reader = socket.getInputStream().bufferedReader()
                received.add(reader.readLine())
                socket.getOutputStream().write("{\"reply\":1}\n{\"reply\":2}\n".toByteArray())
            }
        }
        val client = ConnectionClientFactory.getClient(ClientType.TLS)
        client.initConnection(TLSConnectionParams().apply {
            url = "127.0.0.1"
            port = server.localPort
            keyStore = this@ClientFramingTest.keyStore
        })

        // The peer's readLine only returns once a line terminator arrives, so the client has to
        // end the message with one.
        assertTrue(client.sendRequest(RequestParams().apply { message = "{\"request\":1}" }))

        // poll waits up to 10 s and gives null on timeout, which then fails the comparison.
        assertEquals("{\"request\":1}", received.poll(10, TimeUnit.SECONDS))
        // Each response read returns one line, without its newline, in the order the peer wrote
        // them.
        assertEquals("{\"reply\":1}", client.response.response)
        assertEquals("{\"reply\":2}", client.response.response)
        // A third read after the peer has closed throws EOFException rather than returning an
        // empty or null response.
        try {
            client.response
            fail("a closed peer ends the stream")
        } catch (expected: EOFException) {
        }
        // Once disconnected, sendRequest reports false rather than throwing.
        client.disconnect()
        assertFalse(client.sendRequest(RequestParams().apply { message = "late" }))
    }

    @Test
    fun mqttClientPublishesOnTheRequestTopicAndReadsTheResponseTopic() {
        // CONNACK return code 0 means the connection is accepted.
        thread { runBroker(connackCode = 0) }
        val client = ConnectionClientFactory.getClient(ClientType.MQTT)
        client.initConnection(mqttParams())

        assertTrue(client.sendRequest(RequestParams().apply { message = "{\"request\":1}" }))

        // The broker records topic|payload, so this shows the client published on sys/request and
        // appended CR LF to the message.
        assertEquals("sys/request|{\"request\":1}\r\n", received.poll(10, TimeUnit.SECONDS))
        assertEquals("{\"reply\":1}", client.response.response)
        client.disconnect()
        try {
            client.response
            fail("a disconnected client ends the stream")
        } catch (expected: EOFException) {
        }
    }

    @Test
    fun mqttBrokerRefusalIsAnUnauthorizedConnectionException() {
        // refused at MQTT 3.1.1, the client tries again at 3.1
        thread { repeat(2) { runBroker(connackCode = 5) } }
        // Return code 5 is the MQTT not-authorized refusal, and the client reports it as
        // Unauthorized. repeat(2) lets the broker serve both connection attempts one after the
        // other, which a backlog of 1 allows.
        try {
            ConnectionClientFactory.getClient(ClientType.MQTT).initConnection(mqttParams())
            fail("a refused connection throws")
        } catch (e: ConnectionException) {
            assertEquals(ConnectionErrorEnum.Unauthorized, e.errorCode)
        }
    }

    /**
     * The client publishes on sys/request, and sys/response is the topic it subscribes to, so the
     * broker learns it from the SUBSCRIBE and replies on it.
     */
    private fun mqttParams() = MQTTConnectionHelper.getMQTTConnectionParam("app", "user", "secret", "sys/response",
        "sys/request", keyStore, UrlSchemeEnum.TLS, "127.0.0.1", server.localPort)

    /**
     * Speaks just enough MQTT 3.1.1 for one client: CONNACK with the given code, SUBACK, and a
     * reply on the subscribed topic to each publish.
     */
    private fun runBroker(connackCode: Int) {
        (server.accept() as SSLSocket).use { socket ->
            val input = DataInputStream(socket.getInputStream())
            val output = socket.getOutputStream()
            // Stays empty until a SUBSCRIBE names the topic that replies to each PUBLISH are sent
            // on.
            var responseTopic = ""
            while (true) {
                // Each packet starts with a type byte followed by its remaining length, and end of
                // stream between packets ends the broker quietly.
                val type = try { input.readUnsignedByte() } catch (e: EOFException) { return }
                val body = ByteArray(remainingLength(input)).also { input.readFully(it) }
                // The high nibble of the first byte is the MQTT packet type: 1 CONNECT, 8
                // SUBSCRIBE, 3 PUBLISH, 12 PINGREQ and 14 DISCONNECT. Any other type is read and
                // ignored.
                when (type shr 4) {
                    1 -> output.send(0x20, byteArrayOf(0, connackCode.toByte()))
                    8 -> {
                        // A SUBSCRIBE body is a 2-byte packet id, a 2-byte big-endian topic length
                        // and the topic, and only the first topic is read. For example, 00 01 00
                        // 0C followed by sys/response gives length 12 and the topic sys/response.
                        responseTopic = String(body, 4, ((body[2].toInt() and 0xff) shl 8) or (body[3].toInt() and 0xff))
                        // SUBACK echoes the packet id and grants QoS 0.
                        output.send(0x90, byteArrayOf(body[0], body[1], 0))
                    }
                    3 -> {
                        // The PUBLISH is read as QoS 0, with no packet id after the topic. So for
                        // sys/request, which is 11 bytes long, the payload starts at byte 13.
                        val topicLength = ((body[0].toInt() and 0xff) shl 8) or (body[1].toInt() and 0xff)
                        received.add(String(body, 2, topicLength) + "|" + String(body, 2 + topicLength, body.size - 2 - topicLength))
                        val topic = responseTopic.toByteArray()
                        // The reply is a QoS 0 PUBLISH whose topic length is written as a zero
                        // high byte and the size as the low byte, which holds for topics shorter
                        // than 256 bytes.
                        output.send(0x30, byteArrayOf(0, topic.size.toByte()) + topic + "{\"reply\":1}".toByteArray())
                    }
                    // PINGRESP has an empty body; a DISCONNECT then ends the loop, and use closes
                    // the socket.
                    12 -> output.send(0xd0, byteArrayOf())
                    14 -> return
                }
            }
        }
    }

    /**
     * Decodes the MQTT variable remaining length: seven bits per byte, least significant group
     * first, with the high bit set on every byte but the last. For example, bytes C1 02 give 0x41
     * + (2 shl 7) = 65 + 256 = 321.
     */
    private fun remainingLength(input: InputStream): Int {
        var value = 0
        var shift = 0
        do {
            val digit = input.read()
            value = value or ((digit and 0x7f) shl shift)
            shift += 7
        } while (digit and 0x80 != 0)
        return value
    }

    /**
     * Writes the fixed header, then the remaining length as a single byte, which encodes correctly
     * only for bodies under 128 bytes. The replies here stay well below that; the largest is 25
     * bytes.
     */
    private fun OutputStream.send(header: Int, body: ByteArray) {
        write(header)
        write(body.size)
        write(body)
        flush()
    }
}
