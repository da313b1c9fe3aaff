/*
 * Stand-in for the company's clouds (accounts, pro identity, IoT, design time, country restriction, Data API) and the
 * outside services the app reaches at addresses fixed in its code: one HTTPS server on loopback. Its certificate,
 * made here with Bouncy Castle, names every host of the hosts file (-Djdk.net.hosts.file), and is written to the
 * trust store that the app's JVM trusts (-Djavax.net.ssl.trustStore). Each host is answered by one service, from
 * the stand-in's state (CloudState).
 */
package standin.cloud

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

/** Answers the calls to one host (or a few that belong together). */
fun interface Service {
    fun answer(call: Call)
}

class CloudStandIn(val state: CloudState = CloudState.load(), private val port: Int = 443) {
    private val services = mutableMapOf<String, Service>()
    private var server: HttpsServer? = null
    private val broker = RemoteAccessBroker()
    private val nestData = NestData(state)

    /** Where each call is told, with what it sent (the README's command prints them). */
    var log: ((String) -> Unit)? = null

    /** The hosts of the hosts file, each answered here. */
    val hosts: List<String> = hostsFile().readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
        .flatMap { it.split(Regex("\\s+")).drop(1) }

    init {
        serve(Accounts(state, broker), "account.cloud.example")
        serve(ProIdentity(state), "identity.cloud.example")
        serve(Iot(state, broker), "api.iot.cloud.example")
        serve(DesignTime(state, broker), "designtime.cloud.example")
        serve(Definition(state), "api.cloud.example")
        serve(Storage(state), "storage.cloud.example")
        serve(CountryRestriction(state), "country.cloud.example")
        serve(AnalyticsOptOut(state), "app.eu.pendo.io")
        serve(Honeywell(state), "api.honeywell.com")
        serve(AlexaIntegration(state), "alexa.cloud.example")
        serve(DataApi(state), "dataapi.cloud.example")
        serve(FirmwareCoordination(), "fwcs.example")
        serve(Ecobee(state), "api.ecobee.com")
        serve(WebApps(state), "web.cloud.example")
        serve(SupportUpload(state), "support.cloud.example")
        serve(Ring(state), "ring.cloud.example")
        serve(Sonos(state), "sonos.cloud.example")
        serve(Nest(state, nestData), "home.nest.com", "api.home.nest.com")
    }

    /** Has [service] answer the calls to [hosts] (each also listed in the hosts file). */
    fun serve(service: Service, vararg hosts: String) = apply { hosts.forEach { services[it] = service } }

    fun start(): CloudStandIn = apply {
        broker.start()
        val keys = certify()
        nestData.start(keys, PASSWORD)
        val context = SSLContext.getInstance("TLS")
        context.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, PASSWORD) }.keyManagers, null, null)
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50).apply {
            httpsConfigurator = HttpsConfigurator(context)
            createContext("/") { exchange ->
                val call = Call(exchange)
                try {
                    val service = services[call.host]
                    if (service == null) call.text(404, "No service at ${call.host}") else service.answer(call)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    call.text(500, "Stand-in error: $e")
                } finally {
                    exchange.close()
                    log?.invoke("${call.method} https://${call.host}${call.path} ${exchange.responseCode} ${call.body.take(200)}")
                }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        broker.stop()
        nestData.stop()
    }

    /**
     * A key and a certificate naming every host, kept in a key store for the server; the certificate alone goes to
     * the trust store file the run's JVM trusts.
     */
    private fun certify(): KeyStore {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name("CN=Cloud stand-in")
        val now = System.currentTimeMillis()
        val holder = JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), Date(now - 86_400_000),
            Date(now + 3_650L * 86_400_000), name, keys.public)
            .addExtension(Extension.subjectAlternativeName, false,
                GeneralNames((hosts.map { GeneralName(GeneralName.dNSName, it) } +
                    GeneralName(GeneralName.iPAddress, "127.0.0.1")).toTypedArray()))
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private))
        val certificate = JcaX509CertificateConverter().getCertificate(holder)
        trustStoreFile().apply { parentFile?.mkdirs() }.outputStream().use {
            KeyStore.getInstance("JKS").apply { load(null); setCertificateEntry("cloud", certificate) }.store(it, PASSWORD)
        }
        return KeyStore.getInstance("PKCS12").apply {
            load(null)
            setKeyEntry("cloud", keys.private, PASSWORD, arrayOf(certificate))
        }
    }

    companion object {
        private val PASSWORD = "changeit".toCharArray()

        fun hostsFile() = File(System.getProperty("jdk.net.hosts.file") ?: "stubs/cloud/hosts")

        fun trustStoreFile() = File(System.getProperty("javax.net.ssl.trustStore") ?: "stubs/cloud/target/cloud-trust.jks")

        /** The README's command: starts the stand-in and takes commands on standard input (CloudState.command). */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = CloudStandIn().apply { log = ::println }.start()
            println("Cloud stand-in: https://127.0.0.1:${standIn.port} for ${standIn.hosts.joinToString(", ")}")
            println("Trust store: ${trustStoreFile().absolutePath}; hosts file: ${hostsFile().absolutePath}")
            println("Commands: ${CloudState.COMMANDS}")
            generateSequence(::readLine).forEach { println(standIn.state.command(it)) }
        }
    }
}
