// Bridge stand-in (stubs/bridge): a bridge of an older LEAP version (the setting bridge.leapVersion), whose ping reports
// that version, so that the app's firmware update workaround applies to it (below 1.108): the app points the bridge's
// Ethernet interface at the workaround DNS address and sets its clock (the store's own updates of /networkinterface/N
// and /system), and asks for a power cycle (the console's line power: the bridge goes off the network and comes back).
// At its power-up, such a bridge checks for a firmware update (FirmwareCheck), which mDNS tells.
package standin.bridge

import kotlinx.serialization.json.JsonPrimitive

/** The rules, tried before the LEAP service's own, of a bridge whose LEAP version is [version]. */
fun workaroundRules(version: String) = listOf(Rule("ReadRequest", Regex("/server/status/ping")) { _, _ ->
    Reply(Leap.OK, "OnePingResponse", Leap.obj("PingResponse" to Leap.obj("LEAPVersion" to JsonPrimitive(version.toBigDecimal()))))
})

/**
 * The firmware check of a bridge of an older LEAP version, from its state: at a power-up with its Ethernet interface's
 * IPv4 settings changed from the data file's (the workaround's: a static address, its DNS server first), it checks
 * for an update (mDNS FW_STATUS 10, CheckingUpdate) until an app sets its clock (an update of /system), then finds none
 * (1, NoUpdate).
 */
class FirmwareCheck(private val home: Home) {
    private val network = network()
    var checking = false
        private set

    private fun network() = home.all().firstOrNull { it.type == "NetworkInterface" }?.fields?.get("IPv4Properties")

    fun powerUp() {
        checking = network() != network
    }

    /** The status that mDNS tells (the app's FirmwareStatusEnum). */
    val status get() = if (checking) "10:CheckingUpdate" else "1:NoUpdate"

    /** Whether [resource], a change of the home, ended the check. */
    fun ends(resource: Resource) = (checking && resource.href == "/system").also { if (it) checking = false }
}
