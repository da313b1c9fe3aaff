// Bridge stand-in (stubs/bridge): the rules of the home screen's control jobs (the Devices tab's popovers,
// several zones at once, favourites, the home status sheet, zone editing), from the app's request and response models.
package standin.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.CREATED
import standin.bridge.Leap.Companion.OK
import standin.bridge.Leap.Companion.href
import standin.bridge.Leap.Companion.levels
import standin.bridge.Leap.Companion.many
import standin.bridge.Leap.Companion.one
import standin.bridge.Leap.Companion.obj

/** [matches] is the store's where= filter (Leap's). */
fun controlRules(home: Home, matches: (JsonObject, String) -> Boolean) = listOf(
    // A command to the zones that a where= filter picks, or to all zones (the status sheet's All on / All off, its
    // shades' All open / All close): GoToMixedLevel gives each kind of zone its own parameters.
    Rule("CreateRequest", Regex("/zone/commandprocessor(?:\\?where=(.+))?")) { request, match ->
        val mixed = request.command?.get("MixedLevelParameters")?.jsonObject ?: return@Rule null
        val where = java.net.URLDecoder.decode(match.groupValues[1], Charsets.UTF_8)
        home.all().filter { it.type == "Zone" && (where.isEmpty() || matches(it.fields, where)) }.forEach { zone ->
            val kind = when (zone.fields["ControlType"]?.jsonPrimitive?.content) {
                "Switched" -> "SwitchedLevelParameters"
                "SpectrumTune" -> "SpectrumTuningLevelParameters"
                "WhiteTune" -> "WhiteTuningLevelParameters"
                "Shade" -> "ShadeLevelParameters"
                "Tilt" -> "TiltParameters"
                "ShadeWithTilt" -> "ShadeWithTiltLevelParameters"
                "ShadeWithTiltWhenClosed" -> "ShadeWithTiltWhenClosedLevelParameters"
                else -> "DimmedLevelParameters"
            }
            mixed[kind]?.jsonObject?.let { home.update("${zone.href}/status", levels(obj(kind to it))) }
        }
        Reply(CREATED)
    },
    // A zone's load controllers (zone editing's tuning row): those whose load is the zone.
    Rule("ReadRequest", Regex("(/zone/\\d+)/associatedloadcontroller")) { _, match ->
        val controllers = home.members("/loadcontroller").filter { it.fields["AssociatedLoad"]?.jsonObject?.href("AssociatedZone") == match.groupValues[1] }
        Reply(OK, many("LoadController"), obj("LoadControllers" to JsonArray(controllers.map { it.fields })))
    },
    // A load controller's tuning settings (its trims), which the trim screens read and update.
    Rule("ReadRequest", Regex("(/loadcontroller/\\d+)/tuningsettings")) { _, match ->
        val settings = home[match.groupValues[1]]?.fields?.get("DimmedLoadControllerProperties")?.jsonObject?.href("TuningSettings")
        settings?.let { home[it] }?.let { Reply(OK, one(it.type), it.body) }
    },
    // A load controller's command (trim editing drives its load to the trim's level) sets its zone's status.
    Rule("CreateRequest", Regex("(/loadcontroller/\\d+)/commandprocessor")) { request, match ->
        val command = request.command ?: return@Rule null
        val zone = home[match.groupValues[1]]?.fields?.get("AssociatedLoad")?.jsonObject?.href("AssociatedZone") ?: return@Rule null
        home.update("$zone/status", levels(command))
        Reply(CREATED)
    },
    // The peripheral cache's launch sync (the Devices tab of several zones at once): the project's master device list
    // in full, and the child areas' scenes, whose reply the app reads no body of.
    Rule("ReadRequest", Regex("/project/masterdevicelist/devices")) { _, _ ->
        val devices = home["/project"]?.fields?.get("MasterDeviceList")?.jsonObject?.get("Devices")?.jsonArray.orEmpty()
        Reply(OK, many("Device"), obj("Devices" to JsonArray(devices.mapNotNull { it.jsonObject.href?.let { href -> home[href]?.fields } })))
    },
    Rule("ReadRequest", Regex("/area/\\d+/childarea/areascene")) { _, _ -> Reply(OK) },
)
