// Bridge stand-in (stubs/bridge): the bridge (the processor) that the app sets up and controls, as a program of its
// own on this machine's loopback: LAP pairing (8083), LEAP over TLS (8081) and mDNS, with a home from home.json. A
// test starts it in its own JVM (Bridge().start()), stops it and starts it again on the same state.
package standin.bridge

import java.io.File
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonPrimitive

class Bridge(val home: Home = Home.read(), private val log: (String) -> Unit = ::println) {
    /** The bridge's own root: it signs the apps' certificates at pairing and serves LEAP. Kept across restarts. */
    val root = Identity.newRoot("Bridge ${home.macAddress}")
    private val deviceRoot = Identity.deviceRoot()
    var lap: Lap? = null
        private set
    var leap: Leap? = null
        private set
    private var discovery: Discovery? = null
    private var relay: CloudRelay? = null
    private var sftp: Sftp? = null
    private val firmware = FirmwareCheck(home)
    private val push: (Resource) -> Unit = { resource ->
        leap?.changed(resource)
        // the bridge's new firmware status, announced apart from the app's request that ended the check
        if (firmware.ends(resource)) thread { log("Firmware check: no update"); discovery?.stop(); announce() }
    }

    /** Whether the button counts as pressed whenever an app asks for it (the setting bridge.button=held). */
    var buttonHeld = false
        set(value) {
            field = value
            lap?.buttonHeld = value
        }

    /** How long, in ms, a pairing link may wait for the button before the bridge drops it (bridge.buttonWindow); null: no limit. */
    var buttonWindow: Long? = null
        set(value) {
            field = value
            lap?.buttonWindow = value
        }

    /** The LEAP version that the bridge's ping reports (bridge.leapVersion; FirmwareWorkaround.kt), if not the service's own. */
    var leapVersion: String? = null

    /** The device (SERIAL:TYPE) whose button is pressed a moment after an app listens for devices heard (bridge.heard; AddDeviceRules.kt). */
    var heard: String? = null

    /** Whether the processor was claimed (deployed); one not yet claimed (bridge.claimed=false) claims itself with an app's passcode. */
    var claimed = true

    /** The cloud's root, which the processor trusts for LEAP since its claim. */
    private var cloudRoot: java.security.cert.X509Certificate? = null

    /** Starts the services on the loopback address: LAP, LEAP, then mDNS, which announces them. */
    fun start(): Bridge {
        lap = Lap(home, root, deviceRoot, log).also { it.buttonHeld = buttonHeld; it.buttonWindow = buttonWindow; if (!claimed) it.claim = ::claim }
        startLeap()
        home.listen(push)
        if (leapVersion != null) firmware.powerUp()
        if (firmware.checking) log("Firmware check: checking for an update")
        announce()
        relay = CloudRelay(this, log)
        sftp = try { Sftp(home) } catch (e: java.io.IOException) { null.also { log("SFTP off: ${e.message}") } }
        return this
    }

    private fun startLeap() {
        leap = Leap(home, root, log, cloudRoot = cloudRoot).also { leap -> leapVersion?.let { leap.rules.addAll(0, workaroundRules(it)) }; leap.rules.addAll(0, addDeviceRules(home) { heard }) }
    }

    private fun announce() {
        discovery = try { Discovery(home, Leap.PORT, claimed, firmware.status) } catch (e: java.io.IOException) { null.also { log("mDNS off: ${e.message}") } }
    }

    /** The claim with an app's passcode (CloudTrust): once the cloud takes it, LEAP trusts the cloud's root and mDNS tells the claim. */
    private fun claim(passcode: String): String {
        val (status, trusted) = CloudTrust.claim(passcode, home.macAddress)
        log("LAP: passcode claim: $status")
        if (trusted != null) {
            claimed = true
            cloudRoot = trusted
            lap?.claim = null
            leap?.stop()
            startLeap()
            discovery?.stop()
            announce()
        }
        return status
    }

    /** Stops the services and drops every link, as a bridge that goes off the network; the home and pairings stay. */
    fun stop() {
        discovery?.stop()
        relay?.stop()
        relay = null
        sftp?.stop()
        home.unlisten(push)
        listOfNotNull(lap, leap).forEach { it.stop() }
        lap = null
        leap = null
        discovery = null
        sftp = null
    }

    /** The button's press: the apps waiting at LAP now may pair. */
    fun pressButton() = lap?.press()

    /** Runs a console line; false for quit. */
    fun console(line: String): Boolean {
        val words = line.trim().split(Regex("\\s+"))
        try {
            when (words[0]) {
                "press" -> pressButton()
                "power" -> { stop(); start() }
                "level" -> home.setLevel(words[1], words[2].toInt())
                "device" -> home.deviceStatus(words[1], words[2], words[3])
                "heard" -> home.heard(words[1].toLong(), words[2])
                "quit" -> return false
                "" -> {}
                else -> error("unknown line")
            }
        } catch (e: RuntimeException) {
            log("${e.message}. Lines: press | level ZONE LEVEL (zone id or href, level 0-100) | device ID battery|failed VALUE | heard SERIAL TYPE (a device's button pressed in addressing mode) | power (a power cycle) | quit")
        }
        return true
    }

    override fun toString() = "Bridge ${home.macAddress} (${home.systemType}) on ${Discovery.TYPE} at 127.0.0.1: LAP ${lap?.port}, LEAP ${leap?.port}, SFTP 22"
}

/**
 * Starts the stand-in on this machine and takes console lines. Settings (system properties): bridge.data (the data
 * file; the stand-in's own home.json by default), bridge.type (Caseta, RA2Select, RA3, HomeWorks, Athena; the data
 * file's SystemType by default), bridge.button=held (the button counts as pressed whenever an app asks),
 * bridge.buttonWindow=MS (a pairing link waits that long for the button, then the bridge drops it), bridge.leap=MAJOR.MINOR
 * (the LEAP version that the bridge reports to the apps), bridge.leapVersion=VERSION (the LEAP version of its ping),
 * bridge.heard=SERIAL:TYPE (a device whose button is pressed once an app listens for devices heard), bridge.claimed=false
 * (a processor not yet deployed, which claims itself with an app's passcode; bridge.cloud: the cloud it asks, CloudTrust.kt).
 */
fun main() {
    val bridge = Bridge(Home.read(System.getProperty("bridge.data")?.let(::File)))
    System.getProperty("bridge.type")?.let { bridge.home.systemType = SystemType.valueOf(it) }
    bridge.buttonHeld = System.getProperty("bridge.button") == "held"
    bridge.buttonWindow = System.getProperty("bridge.buttonWindow")?.toLong()
    bridge.leapVersion = System.getProperty("bridge.leapVersion")
    bridge.heard = System.getProperty("bridge.heard")
    bridge.claimed = System.getProperty("bridge.claimed") != "false"
    System.getProperty("bridge.leap")?.split('.')?.let { (major, minor) -> bridge.home.update("/clientsetting", Leap.obj("ClientMajorVersion" to JsonPrimitive(major.toInt()), "ClientMinorVersion" to JsonPrimitive(minor.toInt()))) }
    println(bridge.start())
    println("Home: ${bridge.home.all().size} resources. Lines: press | level ZONE LEVEL | heard SERIAL TYPE | power | quit")
    while (readLine()?.let(bridge::console) == true) Unit
    bridge.stop()
}
