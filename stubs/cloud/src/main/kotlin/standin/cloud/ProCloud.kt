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

class DesignTime(private val state: CloudState, private val broker: RemoteAccessBroker) : Service {
    override fun answer(call: Call) {
        // A processor's claim with the passcode that the app gave it (the bridge stand-in's CloudTrustReplacement): the
        // processor of the passcode's entity takes its MAC address, and the processor trusts the cloud's root from now on.
        if (call.on("POST", "/share/code/claim")) return synchronized(state) {
            val passcode = state.passcodes[call.json["Passcode"]?.asText()] ?: return call.json(401, mapOf("message" to "no such passcode"))
            val processor = processor(state.pros.flatMap { it.places }, passcode.entityHref)
            when {
                passcode.claimed || processor?.mac != null -> call.json(409, mapOf("message" to "already claimed"))
                System.currentTimeMillis() > passcode.expiresAt || processor == null -> call.json(403, mapOf("message" to "expired"))
                else -> {
                    passcode.claimed = true
                    processor.mac = call.json["MACAddress"].asText()
                    call.json(200, mapOf("root_of_trust" to mapOf("pem" to broker.rootPem)))
                }
            }
        }
        val pro = state.pro(state.subject(call.token)) ?: return call.json(401, mapOf("message" to "Unauthorized"))
        when {
            call.on("GET", "/design/system-cluster/{system}") -> pro.places.flatMap { it.systems }.firstOrNull { it.id == call.params["system"] }
                ?.let { call.json(200, mapOf("systemProgrammingArtifact" to artifact(it))) } ?: call.json(404, mapOf("message" to "no such system"))
            call.on("POST", "/share/code") -> {
                val href = call.header("Entity-Href").orEmpty()
                processor(pro.places, href) ?: return call.json(403, mapOf("message" to "no such processor"))
                val expiry = call.json["expiryDate"]?.asText()?.let { java.time.Instant.parse(it).toEpochMilli() } ?: (System.currentTimeMillis() + 300_000)
                val passcode = synchronized(state) { generateSequence { "%06d".format(java.util.Random().nextInt(1_000_000)) }.first { it !in state.passcodes } }
                state.passcodes[passcode] = Passcode(href, expiry)
                call.json(200, mapOf("entityHref" to href, "codeType" to "one_time", "passcode" to passcode, "status" to "unclaimed",
                    "roleName" to "administrator", "expiryDate" to call.json["expiryDate"]?.asText()))
            }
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

/** The processor of [places] at [href] (/system/ID/device/THING), if any. */
fun processor(places: List<Place>, href: String): Processor? = Regex("/system/([^/]+)/device/([^/]+)").matchEntire(href)?.let { match ->
    places.flatMap { it.systems }.firstOrNull { it.id == match.groupValues[1] }?.processors?.firstOrNull { it.thingName == match.groupValues[2] }
}

/** The href of [system]'s programming artifact, its design as the pro made it. */
fun artifact(system: CloudSystem) = "/design/artifact/${system.id}"

class Iot(private val state: CloudState, private val broker: RemoteAccessBroker) : Service {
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
            // A system's deployment from its programming artifact: its processors that claimed a passcode are deployed.
            call.on("POST", "/api/v1/deploy/system-cluster/{system}/deployment") -> {
                val system = systems.firstOrNull { it.id == call.params["system"] }
                    ?: return call.json(404, mapOf("message" to "no such system"))
                if (call.json["config_artifact_href"]?.asText() != artifact(system)) return call.json(400, mapOf("message" to "not this system's artifact"))
                val claimed = system.processors.filter { it.mac != null }.ifEmpty { return call.json(409, mapOf("message" to "no processor claimed")) }
                claimed.forEach { it.deployed = true; state.objects["deployments/${system.id}/${it.thingName}/project.db"] = system.design ?: Call.MAPPER.createObjectNode() }
                system.deployed = true
                call.json(200, mapOf("bucket_name" to "deployments", "system_deployments" to claimed.map {
                    mapOf("thing_name" to it.thingName, "object_key" to "${system.id}/${it.thingName}/project.db", "version_id" to "1")
                }))
            }
            // v2 provisioning: the deployed processors asked for, each with its MAC address and the app's local-access
            // certificate, signed from the request that the app sent by the root that the processors trust since their claim.
            call.on("POST", "/api/v2/provisioning/client") -> call.json(200, mapOf("client_app_identifier" to call.json["client_app_identifier"]?.asText(),
                "devices" to call.json.path("devices").mapNotNull { device ->
                    // the app names the request's fields as its getters do (thingName, localAccessCert)
                    val thingName = (device["thing_name"] ?: device["thingName"])?.asText()
                    val processor = systems.flatMap { it.processors }.firstOrNull { it.deployed && it.mac != null && it.thingName == thingName }
                        ?: return@mapNotNull null
                    mapOf("thing_name" to processor.thingName, "mac_address" to processor.mac, "device_id" to processor.thingName, "provisioned_brokers" to listOf<Any>()) +
                        ((device["local_access_cert"] ?: device["localAccessCert"])?.path("csr")?.path("pem")?.asText(null)?.let {
                            mapOf("local_access_cert" to mapOf("signed_by_sub" to mapOf("pem" to broker.sign(it))))
                        } ?: mapOf())
                }))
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

/** The object store: a deployment's objects (the project database of each processor, its system's design), read by the processors. */
class Storage(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        val key = call.path.removePrefix("/")
        state.objects[key]?.takeIf { call.method == "GET" }?.let { call.json(200, it) } ?: call.json(404, mapOf("message" to "no such object: $key"))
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
