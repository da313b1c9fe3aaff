// Bridge stand-in (stubs/bridge): the rules of keypad and Pico button programming (#32) and of the programming screens
// that share them (a scene's or an event's devices), of Day/Night mode and natural shows (#35), and of a thermostat's
// weekly schedule (#38), from the app's request and response models.
package standin.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonObject
import standin.bridge.Leap.Companion.NO_CONTENT
import standin.bridge.Leap.Companion.OK
import standin.bridge.Leap.Companion.href
import standin.bridge.Leap.Companion.obj

fun programmingRules(home: Home) = listOf(
    // The resources that a preset's assignments set (Filter on /preset/N/assignableresource), those in the area that
    // the filter names ($1/resource/associatedarea = /area/N): the programming screens count them as the preset's.
    Rule("CreateRequest", Regex("(/preset/\\d+)/assignableresource/commandprocessor")) { request, match ->
        val area = request.command?.get("FilterParameters")?.jsonObject?.get("Where")?.jsonObject?.get("Binary")?.jsonObject
            ?.get("Right")?.jsonObject?.href("Resource")
        val resources = home.all().filter { it.fields.href("Parent") == match.groupValues[1] }
            .mapNotNull { it.fields.href("AssignableResource") }.distinct()
            .filter { area == null || home[it]?.fields?.href("AssociatedArea") == area }
        Reply(OK, "MultipleAssignableResourceDefinition", obj("AssignableResources" to JsonArray(resources.map { resource ->
            obj("href" to JsonPrimitive("${match.groupValues[1]}/assignableresource/${resource.substringAfterLast('/')}"),
                "Resource" to obj("href" to JsonPrimitive(resource)))
        })))
    },
    // Day/Night mode's times (EditDayNightMode): each of Day and Night that the command gives takes the place of the
    // mode's own; the edit is done at once (204, not 202 Processing).
    Rule("CreateRequest", Regex("(/daynightmode/\\d+)/commandprocessor")) { request, match ->
        val parameters = request.command?.get("EditDayNightModeParameters") as? JsonObject ?: return@Rule null
        val mode = home[match.groupValues[1]] ?: return@Rule null
        home.put(Resource(mode.type, JsonObject(mode.fields + parameters.filterValues { it is JsonObject })))
        Reply(NO_CONTENT)
    },
    // A natural show's ramps (EditNaturalShowRamp): each step that the command gives takes the place of the ramp's own.
    Rule("CreateRequest", Regex("(/naturalshow/\\d+)/commandprocessor")) { request, match ->
        val parameters = request.command?.get("EditNaturalShowRampParameters") as? JsonObject ?: return@Rule null
        val show = home[match.groupValues[1]] ?: return@Rule null
        val definition = show.fields.getValue("ShowDefinition").jsonObject
        val ramps = definition.getValue("RampProperties").jsonObject.let { old ->
            JsonObject(old.mapValues { (name, ramp) -> JsonObject(ramp.jsonObject + (parameters[name] as? JsonObject).orEmpty().filterValues { it is JsonObject }) })
        }
        home.put(Resource(show.type, JsonObject(show.fields + ("ShowDefinition" to JsonObject(definition + ("RampProperties" to ramps))))))
        Reply(NO_CONTENT)
    },
    // A thermostat's weekly schedule, which its zone's HVAC properties hold: an update sets the days it gives (a null
    // takes a day off), so that the zone's reads show them, and answers the schedule.
    Rule("UpdateRequest", Regex("/weeklyschedule/\\d+")) { request, match ->
        val days = request.body?.get("WeeklySchedule") as? JsonObject ?: return@Rule null
        val schedule = { zone: Resource -> zone.fields["DualSetPointHVACProperties"]?.jsonObject?.get("Schedule")?.jsonObject?.get("WeeklySchedule")?.jsonObject }
        val zone = home.members("/zone").firstOrNull { schedule(it)?.href == match.value } ?: return@Rule null
        val updated = home.update(zone.href, obj("DualSetPointHVACProperties" to obj("Schedule" to obj("WeeklySchedule" to days))))!!
        Reply(OK, "OneWeeklyScheduleDefinition", obj("WeeklySchedule" to schedule(updated)!!))
    },
)
