// Bridge stand-in (stubs/bridge): adding a Clear Connect RF device by its button (job #40). In addressing mode the
// bridge reports each device whose button is pressed on /device/status/deviceheard (the console's `heard SERIAL TYPE`,
// or the setting bridge.heard=SERIAL:TYPE, pressed a moment after an app subscribes); the app's create of a heard
// device makes the device and, for a load controller, its zone, in the heard device's area; for a remote, its button
// group, whose zones the app then chooses (#41).
package standin.bridge

import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import standin.bridge.Leap.Companion.OK
import standin.bridge.Leap.Companion.obj

/** Where the bridge reports the devices it hears. */
const val DEVICE_HEARD = "/device/status/deviceheard"

/** The button of the device [serial] (of LEAP device type [type]) pressed: the bridge reports it as heard. */
fun Home.heard(serial: Long, type: String) = put(Resource("DeviceStatus", obj("href" to JsonPrimitive(DEVICE_HEARD),
    "DeviceHeard" to obj("SerialNumber" to JsonPrimitive(serial), "DeviceType" to JsonPrimitive(type), "DiscoveryMechanism" to JsonPrimitive("UserInteraction")))))

/** The zone's control type of a device of [type]; null for a device without a load (a remote, a keypad, a sensor). */
fun controlType(type: String): String? = when {
    listOf("Pico", "Keypad", "Sensor", "Repeater").any { it in type } -> null
    "Fan" in type -> "FanSpeed"
    "Switch" in type || type == "OutdoorPlug" -> "Switched"
    "Shade" in type || "Blind" in type || "Drape" in type -> "Shade"
    else -> "Dimmed"
}

/** The rules for [home]; [heard] is the device (SERIAL:TYPE) whose button is pressed once an app listens, if any. */
fun addDeviceRules(home: Home, heard: () -> String?) = listOf(
    Rule("SubscribeRequest", Regex(DEVICE_HEARD)) { request, _ ->
        request.link.subscriptions += DEVICE_HEARD to request.header["ClientTag"]?.jsonPrimitive?.contentOrNull
        heard()?.split(':')?.let { (serial, type) -> thread(isDaemon = true) { Thread.sleep(HEARD_MS); home.heard(serial.toLong(), type) } }
        Reply(OK)
    },
    // The create of the device last heard: the device, addressed, and its zone with the device's name.
    Rule("CreateRequest", Regex("/device")) { request, _ ->
        val fields = request.body?.get("Device") as? JsonObject ?: return@Rule null
        val device = home[DEVICE_HEARD]?.fields?.get("DeviceHeard")?.jsonObject
            ?.takeIf { it["SerialNumber"]?.jsonPrimitive?.longOrNull == fields["SerialNumber"]?.jsonPrimitive?.longOrNull } ?: return@Rule null
        val type = device.getValue("DeviceType")
        val href = home.newHref("/device")
        val zone = controlType(type.jsonPrimitive.content)?.let { control ->
            val zone = home.newHref("/zone").also { zone -> home.put(Resource("ZoneStatus", obj("href" to JsonPrimitive("$zone/status"), "Zone" to ref(zone), "Level" to JsonPrimitive(0)))) }
            home.put(Resource("Zone", JsonObject(fields.filterKeys { it == "Name" || it == "AssociatedArea" } + obj("href" to JsonPrimitive(zone), "ControlType" to JsonPrimitive(control),
                "AvailableControlTypes" to JsonArray(listOf(JsonPrimitive(control))), "Category" to obj("Type" to JsonPrimitive("Other"), "IsLight" to JsonPrimitive(control != "FanSpeed" && control != "Shade")), "Device" to ref(href)))))
            zone
        }
        val created = Resource("Device", JsonObject(fields + obj("href" to JsonPrimitive(href), "DeviceType" to type, "ModelNumber" to type, "Parent" to ref("/project"),
            "AddressedState" to JsonPrimitive("Addressed"), "LocalZones" to JsonArray(listOfNotNull(zone?.let(::ref))),
            "ButtonGroups" to JsonArray(listOfNotNull(buttons(type.jsonPrimitive.content)?.let { home.buttonGroup(href, it) }?.let(::ref))))))
        home.put(created)
        Reply(Leap.CREATED, Leap.one(created.type), created.body)
    },
    // A zone that a remote's button group controls (#41, the Pico's devices): kept among the group's affected zones.
    Rule("CreateRequest", Regex("(/buttongroup/\\d+)/affectedzone")) { request, match ->
        home.created(request, match.groupValues[1], "AffectedZone", "AffectedZones") { ref(it.href) }
    },
    // A zone that an away or NLO schedule takes in (#34, an added blind chosen for the NLO): kept among its affected resources.
    Rule("CreateRequest", Regex("(/system/away/\\d+|/naturallightoptimization/\\d+)/affectedresource")) { request, match ->
        home.created(request, match.groupValues[1], "AffectedResource", "AffectedResources") { it.body.getValue(it.type) }
    },
)

/** The [type] that [request] creates under [parent], kept and appended to the parent's [list] as [item] makes it; its
 *  reply, or null where the body or the parent is missing. */
private fun Home.created(request: Request, parent: String, type: String, list: String, item: (Resource) -> JsonElement): Reply? {
    val fields = request.body?.get(type) as? JsonObject ?: return null
    val owner = this[parent] ?: return null
    val affected = Resource(type, JsonObject(fields + obj("href" to JsonPrimitive(newHref(request.url)))))
    put(affected)
    update(owner.href, obj(list to JsonArray((owner.fields[list] as? JsonArray).orEmpty() + item(affected))))
    return Reply(Leap.CREATED, Leap.one(type), affected.body)
}

/** The buttons of a remote of [type] (Pico3ButtonRaiseLower: 3 and raise and lower); null for a device without buttons. */
fun buttons(type: String): Int? = Regex("Pico(\\d)Button(RaiseLower)?").find(type)?.let { it.groupValues[1].toInt() + if (it.groupValues[2].isEmpty()) 0 else 2 }

/** A new button group of the device [device] with [count] buttons, not yet programmed (its type is chosen in the app;
 *  each button's programming model holds an empty preset); its href. */
private fun Home.buttonGroup(device: String, count: Int): String {
    val group = newHref("/buttongroup")
    val buttons = (1..count).map { number ->
        newHref("/button").also { button ->
            put(Resource("Button", obj("href" to JsonPrimitive(button), "Name" to JsonPrimitive("Button $number"), "ButtonNumber" to JsonPrimitive(number), "Parent" to ref(group))))
            val model = newHref("/programmingmodel").also { put(Resource("ProgrammingModel", obj("href" to JsonPrimitive(it), "Name" to JsonPrimitive("Button $number"),
                "ProgrammingModelType" to JsonPrimitive("SingleActionProgrammingModel"), "Parent" to ref(button)))) }
            val preset = newHref("/preset").also { put(Resource("Preset", obj("href" to JsonPrimitive(it), "Parent" to ref(model)))) }
            update(model, obj("Preset" to ref(preset)))
            update(button, obj("ProgrammingModel" to ref(model)))
        }
    }
    put(Resource("ButtonGroup", obj("href" to JsonPrimitive(group), "Parent" to ref(device), "SortOrder" to JsonPrimitive(0), "ProgrammingType" to JsonPrimitive("Column"),
        "Buttons" to JsonArray(buttons.map(::ref)), "AffectedZones" to JsonArray(emptyList()))))
    return group
}

private fun ref(href: String): JsonElement = obj("href" to JsonPrimitive(href))

/** How long after an app subscribes the button of the device of the setting bridge.heard is pressed. */
const val HEARD_MS = 2000L
