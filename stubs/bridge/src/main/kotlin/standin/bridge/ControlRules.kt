// Bridge stand-in (stubs/bridge): the rules of the home screen's control jobs (issue 18: the Devices tab's popovers,
// several zones at once, favourites, the home status sheet, zone editing), from the app's request and response models.
package standin.bridge

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.CREATED
import standin.bridge.Leap.Companion.levels
import standin.bridge.Leap.Companion.obj

/** [matches] is the store's where= filter (Leap's). */
fun controlRules(home: Home, matches: (JsonObject, String) -> Boolean) = listOf(
    // A command to the zones that a where= filter picks (the status sheet's All on / All off): GoToMixedLevel gives
    // each kind of zone its own parameters.
    Rule("CreateRequest", Regex("/zone/commandprocessor\\?where=(.+)")) { request, match ->
        val mixed = request.command?.get("MixedLevelParameters")?.jsonObject ?: return@Rule null
        val where = java.net.URLDecoder.decode(match.groupValues[1], Charsets.UTF_8)
        home.all().filter { it.type == "Zone" && matches(it.fields, where) }.forEach { zone ->
            val kind = when (zone.fields["ControlType"]?.jsonPrimitive?.content) {
                "Switched" -> "SwitchedLevelParameters"
                "SpectrumTune" -> "SpectrumTuningLevelParameters"
                "WhiteTune" -> "WhiteTuningLevelParameters"
                else -> "DimmedLevelParameters"
            }
            mixed[kind]?.jsonObject?.let { home.update("${zone.href}/status", levels(obj(kind to it))) }
        }
        Reply(CREATED)
    },
)
