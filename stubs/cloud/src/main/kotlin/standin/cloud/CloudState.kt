/*
 * Part of the cloud stand-in (CloudStandIn): what the clouds know, loaded from its data file (cloud.json beside the
 * hosts file) and changed by the calls: accounts with their homes and consents, the pros with their places, systems
 * and processors, the codes and tokens issued, the allowed countries and the country this machine's calls come from.
 */
package standin.cloud

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.module.kotlin.readValue
import java.io.File
import java.util.UUID
import standin.bridge.Home as BridgeHome
import standin.bridge.SystemType

class Account(
    var email: String,
    var password: String,
    var name: String = "",
    val country: String = "US",
    val guid: String = UUID.randomUUID().toString(),
    val homes: MutableList<Home> = mutableListOf(),
    /** The usage-data consents received, in order: device identifier to granted. */
    val consents: MutableList<Pair<String, Boolean>> = mutableListOf(),
)

/**
 * A home: its bridge, a bridge stand-in named by its data file (in the folder of the setting cloud.bridges) or by its
 * MAC address, and the name given to it. The bridge's data file tells its MAC address and system type.
 */
class Home(bridge: String? = null, mac: String? = null, var name: String = "") {
    private val data = Bridges.all().firstOrNull { it.name == bridge || it.macAddress.equals(mac, true) }
    val mac: String = data?.macAddress ?: mac.orEmpty()

    /** The cloud's name for the bridge's system type. */
    val deviceType: String = data?.systemType?.let { DEVICE_TYPES[it] }.orEmpty()

    companion object {
        val DEVICE_TYPES = mapOf(SystemType.Caseta to "Caseta", SystemType.RA2Select to "RA2Select",
            SystemType.RA3 to "RadioRA3", SystemType.HomeWorks to "HomeworksQS", SystemType.Athena to "Athena")
    }
}

/** The bridge stand-ins whose homes the clouds know: their data files, in the folder of the setting cloud.bridges. */
object Bridges {
    class Data(val file: File, val macAddress: String, val systemType: SystemType) {
        val name: String get() = file.name
    }

    fun all(): List<Data> = File(System.getProperty("cloud.bridges")
        ?: CloudStandIn.hostsFile().resolveSibling("../bridge/src/main/resources/standin/bridge").path)
        .listFiles { file -> file.name.endsWith(".json") }.orEmpty().sorted().map { file ->
            BridgeHome.read(file).let { Data(file, it.macAddress, it.systemType) }
        }
}

class Pro(
    val email: String,
    var password: String,
    val firstName: String = "",
    val lastName: String = "",
    val company: String = "",
    val phone: String = "",
    val accountNumber: String = "",
    val channels: List<String> = listOf(),
    val guid: String = UUID.randomUUID().toString(),
    val places: MutableList<Place> = mutableListOf(),
)

class Place(val id: String, val name: String, val systems: MutableList<CloudSystem> = mutableListOf())

/** A system of a place; [design] is its project as the pro made it (a bridge stand-in's data file's Resources), which its deployment stores. */
class CloudSystem(val id: String, var name: String, var deployed: Boolean = true,
                  val processors: MutableList<Processor> = mutableListOf(), val design: JsonNode? = null)

/**
 * A processor of a system; one not [deployed] stands only in the system's design, not yet activated. [mac] is the
 * address of the processor that claimed it with a passcode (ProCloud.kt).
 */
class Processor(val thingName: String, val serial: String = "", var deployed: Boolean = true, var mac: String? = null)

/** A passcode that the design-time cloud gave for the processor at [entityHref] (/system/ID/device/THING), until [expiresAt]. */
class Passcode(val entityHref: String, val expiresAt: Long, var claimed: Boolean = false)

/** A code or token issued to [subject] (an account's or a pro's GUID), valid until [expiresAt] unless revoked. */
class Grant(val subject: String, val expiresAt: Long, val clientId: String? = null, val redirectUri: String? = null,
            val challenge: String? = null, var revoked: Boolean = false) {
    val valid get() = !revoked && System.currentTimeMillis() < expiresAt
}

class CloudState(
    var callerCountry: String = "US",
    val allowedCountries: MutableSet<String> = mutableSetOf(),
    val accounts: MutableList<Account> = mutableListOf(),
    val pros: MutableList<Pro> = mutableListOf(),
) {
    /** How long an authorization code and an access token stay valid, in seconds. */
    var codeLifetime = 600L
    var tokenLifetime = 3600L

    val codes = mutableMapOf<String, Grant>()
    val tokens = mutableMapOf<String, Grant>()
    val refreshTokens = mutableMapOf<String, Grant>()
    val remoteAccessCodes = mutableMapOf<String, RemoteAccessCode>()
    val passcodes = mutableMapOf<String, Passcode>()

    /** The object store's objects (a deployment's project databases), by bucket/key (ProCloud.kt's Storage). */
    val objects = mutableMapOf<String, JsonNode>()

    /** The thermostat clouds' thermostats, by cloud and user ("honeywell EMAIL"; Thermostats.kt). */
    val thermostats = Thermostats.initial()

    /** The Nest users' homes, by user ("nest EMAIL"), each with its away state (Nest.kt). */
    val nestHomes = mutableMapOf("nest homeowner@example.com" to NestHome("nest-s-home", "Home"))

    /** The homes (system ids) that the voice assistant is linked to, by account GUID (AlexaIntegration.kt). */
    val alexaLinks = mutableMapOf<String, String>()

    /** The Ring users linked to homes (system ids), by system id (Ring.kt). */
    val ringLinks = mutableMapOf<String, String>()

    /** The analytics visitors (SHA-256 of a user's GUID) and whether each asked not to be processed. */
    val analyticsOptOuts = mutableMapOf<String, Boolean>()

    /** The support files uploaded (SupportUpload.kt), by tracker code; null until its upload arrives. */
    val supportFiles = mutableMapOf<String, ByteArray?>()

    fun account(guid: String?) = accounts.firstOrNull { it.guid == guid }

    fun pro(guid: String?) = pros.firstOrNull { it.guid == guid }

    /** Issues a new code or token in [into], for [lifetime] seconds. */
    @Synchronized
    fun issue(into: MutableMap<String, Grant>, subject: String, lifetime: Long, clientId: String? = null,
              redirectUri: String? = null, challenge: String? = null): String {
        val value = UUID.randomUUID().toString().replace("-", "")
        into[value] = Grant(subject, System.currentTimeMillis() + lifetime * 1000, clientId, redirectUri, challenge)
        return value
    }

    /** The subject of a valid access token, or null. */
    fun subject(token: String?) = tokens[token]?.takeIf { it.valid }?.subject

    /** Back to the data file's state, with nothing issued (for a test's start). */
    @Synchronized
    fun reset() {
        val fresh = load()
        callerCountry = fresh.callerCountry
        allowedCountries.apply { clear(); addAll(fresh.allowedCountries) }
        accounts.apply { clear(); addAll(fresh.accounts) }
        pros.apply { clear(); addAll(fresh.pros) }
        listOf(codes, tokens, refreshTokens, remoteAccessCodes, passcodes, objects).forEach { it.clear() }
        analyticsOptOuts.clear()
        supportFiles.clear()
        thermostats.apply { clear(); putAll(Thermostats.initial()) }
        nestHomes.values.forEach { it.away = "home" }
        alexaLinks.clear()
        ringLinks.clear()
        codeLifetime = 600L
        tokenLifetime = 3600L
    }

    /** Runs one of [COMMANDS] (the stand-in's console) and tells what it did. */
    @Synchronized
    fun command(line: String): String {
        val (verb, country) = (line.trim().split(Regex("\\s+")) + "").let { it[0] to it[1].uppercase() }
        when (verb) {
            "allow" -> allowedCountries += country
            "deny" -> allowedCountries -= country
            "from" -> callerCountry = country
            "code" -> {
                val account = accounts.firstOrNull { it.email.equals(line.trim().substringAfter(' '), true) }
                val home = account?.homes?.firstOrNull() ?: return "No such account, or it has no home: $line"
                return "Remote-access code for ${home.name}: ${giveRemoteAccessCode(account, home.mac, "console")}"
            }
            else -> return "Unknown command: $line. Commands: $COMMANDS"
        }
        return "Calls come from $callerCountry; allowed countries: ${allowedCountries.sorted().joinToString(" ")}"
    }

    companion object {
        const val COMMANDS = "allow XX, deny XX (the allowed countries), from XX (the country the calls come from), " +
            "code EMAIL (a remote-access code for the account's first home, as its owner gives one in the app)"

        fun load(): CloudState =
            Call.MAPPER.readValue(CloudStandIn.hostsFile().resolveSibling("cloud.json").readText())
    }
}
