// Bridge stand-in (stubs/bridge): the bridge's LAP pairing service on port 8083, for clients with a device certificate
// that the device root signed. It gives its root certificate and MAC address, reports its cross-sign status, and signs
// an app's certificate request once the bridge's button has been pressed.
package standin.bridge

import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.obj

class Lap(private val home: Home, private val root: Identity, deviceRoot: Identity, log: (String) -> Unit, port: Int = PORT) :
    Service("LAP", deviceRoot.serverSocket(port, deviceRoot.certificate), log) {

    /** Whether the button counts as pressed for every link, as the setting says (a press at each link's prompt). */
    @Volatile
    var buttonHeld = false

    /** How long a link may wait for the button before the bridge drops it; null: as long as the app waits. */
    @Volatile
    var buttonWindow: Long? = null

    /** The processor's claim with an app's passcode (CloudTrustReplacement), answering LAP's status; null: not offered. */
    @Volatile
    var claim: ((String) -> String)? = null

    /** The button's press: the links open now may pair. */
    fun press() = links.forEach(::elevate)

    private fun elevate(link: Link) {
        link.elevated = true
        link.send(obj("Header" to obj("StatusCode" to JsonPrimitive(Leap.OK), "Url" to JsonPrimitive("/status/permissions")),
            "Body" to obj("Status" to obj("Permissions" to JsonArray(listOf(JsonPrimitive("Public"), JsonPrimitive("PhysicalAccess")))))))
    }

    override fun opened(link: Link) {
        if (buttonHeld) elevate(link)
        buttonWindow?.let { window ->
            thread(isDaemon = true) {
                Thread.sleep(window)
                if (!link.elevated) log("LAP: the button was not pressed within $window ms; the link is dropped").also { link.close() }
            }
        }
    }

    override fun received(link: Link, message: JsonObject) {
        val header = message["Header"]?.jsonObject ?: return log("LAP: no header, dropped: $message")
        val url = header["Url"]?.jsonPrimitive?.content
        val body = message["Body"] as? JsonObject
        val command = body?.get("CommandType")?.jsonPrimitive?.content
        val (status, reply) = when ("${header["RequestType"]?.jsonPrimitive?.content} $url") {
            "Read /certificate/root" -> Leap.OK to obj("Certificate" to obj("Certificate" to JsonPrimitive(root.pem)))
            "Read /system/macaddress" -> Leap.OK to obj("MACAddress" to obj("MACAddress" to JsonPrimitive(home.macAddress)))
            "Subscribe /system/status/crosssign" -> Leap.OK to obj("CrossSign" to obj("Status" to JsonPrimitive("Complete")))
            "Execute /certpool/subsystem" -> claim?.takeIf { command == "CloudTrustReplacement" }
                ?.invoke(body!!.getValue("Parameters").jsonObject.getValue("Passcode").jsonPrimitive.content) to null
            "Execute /pair" -> when {
                !link.elevated -> UNAUTHORIZED to null
                command == "CSR" -> {
                    val csr = body.getValue("Parameters").jsonObject.getValue("CSR").jsonPrimitive.content
                    log("LAP: paired ${body["Parameters"]?.jsonObject?.get("DisplayName")} as ${body["Parameters"]?.jsonObject?.get("Role")}")
                    Leap.OK to obj("SigningResult" to obj("Certificate" to JsonPrimitive(Identity.pem(root.sign(csr))), "RootCertificate" to JsonPrimitive(root.pem)))
                }
                command == "Wipe" -> { wipeOrganization(home, body); "204 No Content" to null }
                else -> null to null
            }
            else -> null to null
        }
        if (status == null) log("LAP: no rule for $message")
        val replyHeader = listOfNotNull("StatusCode" to JsonPrimitive(status ?: "400 BadRequest"), url?.let { "Url" to JsonPrimitive(it) },
            header["ClientTag"]?.let { "ClientTag" to it })
        link.send(JsonObject(listOfNotNull("Header" to JsonObject(replyHeader.toMap()), reply?.let { "Body" to it }).toMap()))
        // Held, the button is pressed again after each answer, so that the app's next wait for it finds the press.
        if (buttonHeld) elevate(link)
    }

    companion object {
        const val PORT = 8083
        private const val UNAUTHORIZED = "401 Unauthorized"
    }
}
