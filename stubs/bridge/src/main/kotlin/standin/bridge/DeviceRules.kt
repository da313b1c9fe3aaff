// Bridge stand-in (stubs/bridge): the devices' statuses (battery, failed configuration transfers), which the console
// and the tests set, and the retransfer of a device's configuration, which clears its failed transfers (while a device
// has some, a programming change that involves it fails with its transfer Failed); a device's
// settings (status LEDs, a zone's countdown timer, an area's occupancy groups), which the edit screens read and write.
package standin.bridge

import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.href
import standin.bridge.Leap.Companion.obj

/** Sets a status of the device [device] (its id or href): `battery Good|Bad` or `failed N` (its failed transfers); [tell]: as [Home.put]. */
fun Home.deviceStatus(device: String, what: String, value: String, tell: Boolean = true) {
    val href = if (device.startsWith("/")) device else "/device/$device"
    this[href] ?: error("no device $href")
    val fields = when (what) {
        "battery" -> obj("BatteryStatus" to obj("LevelState" to JsonPrimitive(value)))
        "failed" -> obj("FailedTransfers" to obj("Count" to JsonPrimitive(value.toInt())))
        else -> error("no device status $what")
    }
    val status = this["$href/status"] ?: Resource("DeviceStatus", obj("href" to JsonPrimitive("$href/status"), "Device" to obj("href" to JsonPrimitive(href))))
    put(Resource(status.type, Home.merge(status.fields, fields)), tell)
}

fun deviceRules(home: Home) = listOf(
    // A device's LED settings or a zone's countdown timer: the one resource that refers to it (none: 404, no timer).
    Rule("ReadRequest", Regex("/(device|zone)/\\d+/(ledsettings|countdowntimer)")) { request, _ ->
        home.view(request.url)?.items?.singleOrNull()?.let { Reply(Leap.OK, Leap.one(it.type), it.body) }
            ?: Reply(Leap.NOT_FOUND, "ExceptionDetail", obj("Message" to JsonPrimitive("No such resource: ${request.url}")))
    },
    // A new countdown timer on a zone starts enabled.
    Rule("CreateRequest", Regex("/countdowntimer")) { request, _ ->
        val fields = request.body?.get("CountdownTimer") as? JsonObject ?: return@Rule null
        val timer = Resource("CountdownTimer", JsonObject(fields + obj("href" to JsonPrimitive(home.newHref("/countdowntimer")), "EnabledState" to JsonPrimitive("Enabled"))))
        home.put(timer)
        Reply(Leap.CREATED, Leap.one(timer.type), timer.body)
    },
    // RetransferConfiguration to the devices of its href filter (all devices without one): the reply names the
    // operation; a moment later, their failed transfers are cleared, with one push of the device statuses as they then
    // stand (pushed device by device in the same instant, the app could apply an older list last), and then the
    // operation's status (each device's transfer complete).
    Rule("CreateRequest", Regex("/device(/\\d+)?/commandprocessor(\\?.*)?")) { request, match ->
        if (request.command?.get("CommandType")?.jsonPrimitive?.content != "RetransferConfiguration") return@Rule null
        val only = Regex("\"(/device/\\d+)\"").findAll(java.net.URLDecoder.decode(request.url, Charsets.UTF_8)).map { it.groupValues[1] }.toSet()
        val devices = listOfNotNull(match.groups[1]?.let { "/device" + it.value }).ifEmpty {
            home.all().filter { it.type == "DeviceStatus" && "Device" in it.fields && (only.isEmpty() || it.fields.getValue("Device").let { d -> (d as JsonObject)["href"]!!.jsonPrimitive.content } in only) }
                .map { it.href.removeSuffix("/status") }
        }
        val operation = home.newHref("/v2/operation")
        thread(isDaemon = true) {
            Thread.sleep(TRANSFER_MS)
            val cleared = devices.filter { home["$it/status"] != null }
            cleared.forEach { home.deviceStatus(it, "failed", "0", tell = it == cleared.last()) }
            val transfers = devices.map { obj("Device" to obj("href" to JsonPrimitive(it)), "Status" to JsonPrimitive("Complete")) }
            home.put(Resource("OperationStatus", obj("href" to JsonPrimitive("$operation/status"), "Status" to JsonPrimitive("Complete"), "DeviceTransfers" to JsonArray(transfers))))
        }
        Reply(Leap.NO_CONTENT, header = obj("ProgressResources" to JsonArray(listOf(obj("href" to JsonPrimitive(operation))))))
    },
    // A change of a preset's assignment whose zone is a device's with failed transfers (`device ID failed N`): the device
    // does not answer, so the change's operation reports that device's transfer Failed and the change is refused.
    *listOf("CreateRequest", "UpdateRequest", "DeleteRequest").map { type ->
        Rule(type, Regex("(/preset/\\d+)?/\\w*assignment(/\\d+)?")) { request, _ ->
            val assignment = home[request.url]?.fields ?: request.body?.values?.singleOrNull() as? JsonObject ?: return@Rule null
            val device = assignment.href("AssignableResource")?.let { home[it] }?.fields?.href("Device") ?: return@Rule null
            val failed = (home["$device/status"]?.fields?.get("FailedTransfers") as? JsonObject)?.get("Count")?.jsonPrimitive?.int ?: 0
            if (failed == 0) return@Rule null
            val transfer = obj("Device" to obj("href" to JsonPrimitive(device)), "Status" to JsonPrimitive("Failed"))
            home.put(Resource("OperationStatus", obj("href" to JsonPrimitive("${home.newHref("/v2/operation")}/status"), "Status" to JsonPrimitive("Failed"), "DeviceTransfers" to JsonArray(listOf(transfer)))))
            Reply("503 ServiceUnavailable", "ExceptionDetail", obj("Message" to JsonPrimitive("$device did not answer")))
        }
    }.toTypedArray(),
    // An area's occupancy groups: those whose AssociatedAreas name the area.
    Rule("ReadRequest", Regex("(/area/\\d+)/occupancygroup")) { _, match ->
        val groups = home.members("/occupancygroup").filter { "\"${match.groupValues[1]}\"" in it.fields["AssociatedAreas"].toString() }
        Reply(Leap.OK, Leap.many("OccupancyGroup"), obj("OccupancyGroups" to JsonArray(groups.map { it.fields })))
    },
)

/** How long a configuration transfer takes. */
const val TRANSFER_MS = 1000L
