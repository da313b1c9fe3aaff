/*
 * Part of the cloud stand-in (CloudStandIn): the MQTT broker through which an app reaches a home's bridge from afar
 * (remote access: LEAP over MQTT), and the provisioning call that hands an app its broker. The broker is Moquette, on
 * this machine's loopback: MQTT over TLS on 8883 for the apps, at the host mqtt.cloud.example (the hosts file), each
 * app with the client certificate that the provisioning signed for it; plain MQTT on 1883 for the bridge stand-ins'
 * relay. Each app's LEAP goes to the topic leap/MAC/CLIENT/request and comes back on leap/MAC/CLIENT/response.
 */
package standin.cloud

import io.moquette.broker.ISslContextCreator
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.netty.handler.ssl.ClientAuth
import io.netty.handler.ssl.SslContextBuilder
import java.io.StringReader
import java.io.StringWriter
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.cert.X509Certificate
import java.util.Date
import java.util.Properties
import java.util.UUID
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.PKCS10CertificationRequest

class RemoteAccessBroker {
    private val authority = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val root = certificate(ROOT, authority.public, true)
    val rootPem: String get() = pem(root)
    private val server = Server()

    fun start() = apply {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val certificate = certificate(X500Name("CN=$HOST"), keys.public, false, HOST)
        val settings = Properties().apply {
            putAll(mapOf("host" to "127.0.0.1", "port" to "$BRIDGE_PORT", "ssl_port" to "$PORT", "need_client_auth" to "true",
                "allow_anonymous" to "true", "persistence_enabled" to "false", "telemetry_enabled" to "false"))
        }
        server.startServer(MemoryConfig(settings), emptyList(), ISslContextCreator {
            SslContextBuilder.forServer(keys.private, certificate, root).trustManager(root).clientAuth(ClientAuth.REQUIRE).build()
        }, null, null)
    }

    fun stop() = server.stopServer()

    /**
     * The provisioning call (/api/v1/provisioning/client) for the homes with [macs], from the client application
     * [clientId]: a POST lists each home's broker, whose client certificate names its subject; a PUT signs the
     * certificate request that the app sent for each broker and gives the broker with its topics and root of trust.
     */
    fun provision(call: Call, macs: List<String>, clientId: String) {
        val devices = if (call.method == "PUT") call.json.path("devices").filter { device -> macs.any { it.equals(device["mac_address"].asText(), true) } }
            .map { device ->
                mapOf("mac_address" to device["mac_address"].asText(), "provisioned_brokers" to device.path("provisioned_brokers").map {
                    broker(device["mac_address"].asText(), clientId) + mapOf("root_of_trust" to mapOf("pem" to pem(root)),
                        "client_certificate" to mapOf("leaf" to mapOf("pem" to sign(it["client_certificate"]["csr"]["pem"].asText()))))
                })
            }
        else macs.map { mapOf("mac_address" to it, "device_id" to "thing-$it", "available_brokers" to listOf(broker(it, clientId))) }
        call.json(200, mapOf("client_app_identifier" to clientId, "devices" to devices))
    }

    private fun broker(mac: String, clientId: String) = mapOf("broker_identifier" to "standin-broker", "broker_type" to "mqtt_broker",
        "priority" to 1, "etag" to "1", "urls" to listOf(mapOf("scheme" to "tls", "hostname" to HOST, "port" to PORT)),
        "client_certificate" to mapOf("subject" to mapOf("cn" to clientId)),
        "mqtt_broker_parameters" to mapOf("client_identifier" to "$clientId-${UUID.randomUUID()}", "mqtt_broker_type" to "aws_iot_core_mqtt_broker",
            "aws_iot_core_broker_parameters" to mapOf("thing_name" to "thing-$mac", "client_topics" to mapOf("leap" to mapOf(
                "request_topic" to "leap/$mac/$clientId/request", "response_topic_filter" to "leap/$mac/$clientId/response")))))

    /** The certificate for the certificate request [csrPem], signed by the broker's root. */
    fun sign(csrPem: String): String {
        val request = PEMParser(StringReader(csrPem)).use { it.readObject() as PKCS10CertificationRequest }
        return pem(certificate(request.subject, java.security.KeyFactory.getInstance("RSA")
            .generatePublic(java.security.spec.X509EncodedKeySpec(request.subjectPublicKeyInfo.encoded)), false))
    }

    private fun certificate(subject: X500Name, key: java.security.PublicKey, authority: Boolean, host: String? = null): X509Certificate {
        val now = System.currentTimeMillis()
        val builder = JcaX509v3CertificateBuilder(ROOT, BigInteger.valueOf(System.nanoTime()), Date(now - 86_400_000),
            Date(now + 3_650L * 86_400_000), subject, key).addExtension(Extension.basicConstraints, true, BasicConstraints(authority))
        host?.let { builder.addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.dNSName, it))) }
        return JcaX509CertificateConverter().getCertificate(builder.build(JcaContentSignerBuilder("SHA256withRSA").build(this.authority.private)))
    }

    companion object {
        const val HOST = "mqtt.cloud.example"
        const val PORT = 8883
        /** The port of the plain listener for the bridge stand-ins' relay (loopback only). */
        const val BRIDGE_PORT = 1883
        private val ROOT = X500Name("CN=Remote access broker root")

        fun pem(certificate: X509Certificate) = StringWriter().also { out -> JcaPEMWriter(out).use { it.writeObject(certificate) } }.toString()
    }
}
