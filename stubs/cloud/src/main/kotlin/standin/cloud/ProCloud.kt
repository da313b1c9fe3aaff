/*
 * Part of the cloud stand-in (CloudStandIn): the pros' clouds, answered from the places, systems and processors of
 * the pro whose token comes with each call: the design-time cloud (the app's DesignTimeCloudCommunicator), the IoT
 * cloud (CygnusIotCloudCommunicator; with the ABLE client certificates, ABLEManager) and the definition cloud (a
 * place's deployed system clusters, DeployedSystemClusterHelper).
 */
package standin.cloud

import java.io.StringReader
import java.io.StringWriter
import java.math.BigInteger
import java.security.PrivateKey
import java.util.Date
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo
import org.bouncycastle.asn1.x509.Extensions
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.X509v3CertificateBuilder
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.PKCS10CertificationRequest

class DesignTime(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        val pro = state.pro(state.subject(call.token)) ?: return call.json(401, mapOf("message" to "Unauthorized"))
        when {
            call.on("GET", "/design/place/filter") -> call.json(200, mapOf("items" to pro.places.filter { place ->
                (call.query["hasDeployedSystems"] != "true" || place.systems.any { it.deployed }) &&
                    (call.query["hasProcessors"] != "true" || place.systems.any { it.processors.isNotEmpty() })
            }.map { mapOf("href" to "/place/${it.id}", "name" to it.name, "id" to it.id) }))
            call.on("GET", "/share/access/verify") -> call.header("Entity-Href").orEmpty().let { href ->
                val ids = pro.places.map { it.id } + pro.places.flatMap { it.systems }.map { it.id }
                call.json(200, mapOf("allowed" to ids.any { href.substringAfterLast('/') == it }))
            }
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }
}

class Iot(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        val pro = state.pro(state.subject(call.token)) ?: return call.json(401, mapOf("message" to "Unauthorized"))
        val systems = pro.places.flatMap { it.systems }
        when {
            call.on("GET", "/api/v1/deployed/place/system") -> {
                val place = pro.places.firstOrNull { "/place/${it.id}" == call.query["placeHref"] }
                    ?: return call.json(404, mapOf("message" to "no such place"))
                call.json(200, mapOf("Systems" to place.systems.filter { it.deployed }.map {
                    mapOf("ThingName" to it.processors.firstOrNull()?.thingName, "href" to "/system/${it.id}")
                }))
            }
            call.on("GET", "/api/v2/place/{place}/system") -> {
                val place = pro.places.firstOrNull { it.id == call.params["place"] }
                    ?: return call.json(404, mapOf("message" to "no such place"))
                call.json(200, mapOf("systems" to place.systems
                    .filter { call.query["is_deployed"] == null || it.deployed == call.query["is_deployed"].toBoolean() }
                    .map { mapOf("name" to it.name, "logical_system_id" to it.id) }))
            }
            call.on("GET", "/api/v2/system/{system}/processor") -> {
                val system = systems.firstOrNull { it.id == call.params["system"] }
                    ?: return call.json(404, mapOf("message" to "no such system"))
                call.json(200, mapOf(
                    "processors" to system.processors.filter { it.deployed }.map { mapOf("thing_name" to it.thingName, "href" to "/processor/${it.thingName}") },
                    "logical_processors" to system.processors.map {
                        mapOf("xid" to it.thingName, "logical_system" to mapOf("logical_system_id" to system.id))
                    }))
            }
            call.on("POST", "/api/v1/provisioning/deployed-system/{cluster}/able/client-certificate") -> {
                systems.firstOrNull { it.deployed && it.id == call.params["cluster"] }
                    ?: return call.json(404, mapOf("message" to "no such deployed system cluster"))
                val csr = call.json["able_csr"]?.get("pem")?.asText() ?: return call.json(400, mapOf("message" to "able_csr is needed"))
                call.json(200, mapOf("signed_able_cert" to mapOf("pem" to Able.sign(csr), "chain" to mapOf("pem" to Able.pem(Able.ca)))))
            }
            call.on("PATCH", "/api/v2/system/{system}") -> {
                val system = systems.firstOrNull { it.id == call.params["system"] }
                    ?: return call.json(404, mapOf("message" to "no such system"))
                system.name = call.json["Name"]?.asText()?.takeIf { it.isNotBlank() }
                    ?: return call.json(400, mapOf("message" to "a name is needed"))
                call.respond(204, "", "application/json")
            }
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }
}

/** The definition cloud: the clusters of a place of the pro's, one for each of its deployed systems. */
class Definition(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        val pro = state.pro(state.subject(call.token)) ?: return call.json(401, mapOf("message" to "Unauthorized"))
        if (!call.on("GET", "/definition/v1/cluster/place:{place}/components/cluster")) return call.json(404, mapOf("message" to "not found"))
        val place = pro.places.firstOrNull { it.id == call.params["place"] } ?: return call.json(404, mapOf("message" to "no such place"))
        call.json(200, mapOf("ComponentType" to "cluster",
            "Components" to place.systems.filter { it.deployed }.map { mapOf("ClusterID" to "deployed_cluster:${it.id}") }))
    }
}

/**
 * The ABLE client certificates: the app's certificate request (its key, the device's nonce in its subject, the
 * extensions it asks for) signed by the BLE devices' CA (the BLE stand-in's device-ca.pem), which the devices trust.
 */
object Able {
    private val caPem = Able::class.java.getResource("/standin/ble/device-ca.pem")!!.readText()
    private val objects = PEMParser(StringReader(caPem)).use { parser -> generateSequence { parser.readObject() }.toList() }
    val ca = objects.filterIsInstance<X509CertificateHolder>().first()
    private val caKey: PrivateKey = JcaPEMKeyConverter().getPrivateKey(objects.filterIsInstance<PrivateKeyInfo>().first())

    fun sign(csrPem: String): String {
        val request = PEMParser(StringReader(csrPem)).use { it.readObject() as PKCS10CertificationRequest }
        val now = System.currentTimeMillis()
        val builder = X509v3CertificateBuilder(ca.subject, BigInteger.valueOf(System.nanoTime()), Date(now - 86_400_000),
            Date(now + 30L * 86_400_000), request.subject, request.subjectPublicKeyInfo)
        request.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest).firstOrNull()?.let { attribute ->
            val extensions = Extensions.getInstance(attribute.attrValues.getObjectAt(0))
            extensions.extensionOIDs.forEach { builder.addExtension(extensions.getExtension(it)) }
        }
        return pem(builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(caKey)))
    }

    fun pem(certificate: X509CertificateHolder) = StringWriter().also { out -> JcaPEMWriter(out).use { it.writeObject(certificate) } }.toString()
}
