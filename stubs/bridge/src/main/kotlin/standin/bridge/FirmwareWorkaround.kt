// Bridge stand-in (stubs/bridge): a bridge of an older LEAP version (the setting bridge.leapVersion), whose ping reports
// that version, so that the app's firmware update workaround applies to it (below 1.108): the app points the bridge's
// Ethernet interface at the workaround DNS address and sets its clock (the store's own updates of /networkinterface/N
// and /system), and asks for a power cycle (the console's line power: the bridge goes off the network and comes back).
package standin.bridge

import kotlinx.serialization.json.JsonPrimitive

/** The rules, tried before the LEAP service's own, of a bridge whose LEAP version is [version]. */
fun workaroundRules(version: String) = listOf(Rule("ReadRequest", Regex("/server/status/ping")) { _, _ ->
    Reply(Leap.OK, "OnePingResponse", Leap.obj("PingResponse" to Leap.obj("LEAPVersion" to JsonPrimitive(version.toBigDecimal()))))
})
