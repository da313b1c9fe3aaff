// Bridge stand-in (stubs/bridge): the bridge's link to the clouds' MQTT broker, through which apps reach it from afar
// (remote access). It subscribes to the request topics of its home (leap/MAC/CLIENT/request) and hands each app's
// LEAP lines to the bridge's own LEAP service, over a TLS link of its own to it (one per app, so that each app's
// subscriptions stay its own); what the service answers goes back on the app's response topic. The broker is the
// cloud stand-in's (setting bridge.broker, tcp://127.0.0.1:1883 by default); while it is not there, the relay tries
// again every two seconds.
package standin.bridge

import java.io.StringWriter
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class CloudRelay(private val bridge: Bridge, private val log: (String) -> Unit,
                 broker: String = System.getProperty("bridge.broker") ?: "tcp://127.0.0.1:1883") {
    private val client = MqttClient(broker, "bridge-${bridge.home.macAddress}", MemoryPersistence())
    private val links = ConcurrentHashMap<String, SSLSocket>()
    @Volatile
    private var running = true

    /** A client identity that the bridge's root signed, as an app's is at pairing. */
    private val tls: SSLContext by lazy {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val request = JcaPKCS10CertificationRequestBuilder(X500Name("CN=Cloud relay"), keys.public)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private))
        val csr = StringWriter().also { out -> JcaPEMWriter(out).use { it.writeObject(request) } }.toString()
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null)
            setKeyEntry("relay", keys.private, CharArray(0), arrayOf(bridge.root.sign(csr), bridge.root.certificate))
            setCertificateEntry("bridge", bridge.root.certificate)
        }
        SSLContext.getInstance("TLSv1.2").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, CharArray(0)) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }.trustManagers, null)
        }
    }

    init {
        thread(isDaemon = true, name = "cloud relay") {
            while (running && !client.isConnected) {
                try {
                    client.connect(MqttConnectOptions().apply { isCleanSession = true; isAutomaticReconnect = true })
                    client.subscribe("leap/${bridge.home.macAddress}/+/request", 0) { topic, message -> relay(topic, message.payload.decodeToString()) }
                    log("Cloud relay: connected to the broker at ${client.serverURI}")
                } catch (e: MqttException) {
                    Thread.sleep(2_000)
                }
            }
        }
    }

    /** Hands the LEAP lines of the app on [topic] to the bridge's LEAP service, over the app's own link. */
    private fun relay(topic: String, lines: String) {
        val link = links.computeIfAbsent(topic) { open(topic.removeSuffix("/request") + "/response") }
        val out = link.outputStream
        synchronized(link) { lines.lines().filter { it.isNotBlank() }.forEach { out.write("$it\r\n".toByteArray()) }; out.flush() }
    }

    private fun open(responses: String): SSLSocket {
        val socket = tls.socketFactory.createSocket(InetAddress.getLoopbackAddress(), bridge.leap!!.port) as SSLSocket
        thread(isDaemon = true, name = "cloud relay $responses") {
            try {
                socket.inputStream.bufferedReader().forEachLine { client.publish(responses, "$it\r\n".toByteArray(), 0, false) }
            } catch (e: Exception) {
                // the bridge went off, or the broker
            }
            links.values.remove(socket)
        }
        return socket
    }

    fun stop() {
        running = false
        links.values.forEach { it.close() }
        try {
            if (client.isConnected) client.disconnect()
            client.close()
        } catch (e: MqttException) {
            log("Cloud relay: ${e.message}")
        }
    }
}
