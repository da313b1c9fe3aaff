// Bridge stand-in (stubs/bridge): the rules of the home screen's scene, programming and schedule jobs (scenes,
// keypad and Pico programming, timeclock events, natural light, Smart Away, HVAC schedules, load shed), from the app's
// request and response models.
package standin.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.CREATED
import standin.bridge.Leap.Companion.NO_CONTENT
import standin.bridge.Leap.Companion.OK
import standin.bridge.Leap.Companion.href
import standin.bridge.Leap.Companion.many
import standin.bridge.Leap.Companion.obj
import standin.bridge.Leap.Companion.one
import standin.bridge.Leap.Companion.plural

fun sceneRules(home: Home) = listOf(
    // A device's button groups expanded (the keypad and Pico programming screens, the favourite scenes): each group with
    // its buttons in full, and each button's programming model in full.
    Rule("ReadRequest", Regex("(/device/\\d+)/buttongroup/expanded")) { _, match ->
        val groups = home.view("${match.groupValues[1]}/buttongroup")?.items ?: return@Rule null
        val expanded = groups.map { group ->
            JsonObject(group.fields + ("Buttons" to JsonArray((group.fields["Buttons"] as? JsonArray).orEmpty().mapNotNull { button ->
                home[button.jsonObject.href ?: ""]?.let { JsonObject(it.fields + listOfNotNull(it.fields.href("ProgrammingModel")?.let(home::get)?.let { model -> "ProgrammingModel" to model.fields })) }
            })))
        }
        Reply(OK, "MultipleButtonGroupExpandedDefinition", obj("ButtonGroupsExpanded" to JsonArray(expanded)))
    },
    // A preset's assignment (a scene's or an event's zone and level) is created under its preset, and belongs to it.
    Rule("CreateRequest", Regex("(/preset/\\d+)/(\\w+assignment)")) { request, match ->
        val type = request.body?.keys?.singleOrNull() ?: return@Rule null
        val fields = request.body[type] as? JsonObject ?: return@Rule null
        val href = home.newHref("/${match.groupValues[2]}")
        val created = Resource(type, JsonObject(fields + mapOf("href" to JsonPrimitive(href), "Parent" to obj("href" to JsonPrimitive(match.groupValues[1])))))
        home.put(created)
        programmed(home, match.groupValues[1], true)
        Reply(CREATED, one(type), created.body)
    },
    // A timeclock event is created under its timeclock with a programming model and an empty preset, which the app then
    // fills with assignments, and its status, enabled (the schedule list's switch reads and updates it).
    Rule("CreateRequest", Regex("(/timeclock/\\d+)/timeclockevent")) { request, match ->
        val fields = request.body?.get("TimeclockEvent") as? JsonObject ?: return@Rule null
        val event = home.newHref("/timeclockevent")
        val model = home.newHref("/programmingmodel").let { "/programmingmodel/${it.substringAfterLast('/').toInt() + 1}" }
        val preset = "/preset/${model.substringAfterLast('/').toInt() + 1}"
        val created = Resource("TimeclockEvent", JsonObject(shaped(fields) + mapOf("href" to JsonPrimitive(event), "ProgrammingModel" to link(model))))
        home.put(Resource("Preset", obj("href" to JsonPrimitive(preset), "Parent" to link(model))))
        home.put(Resource("ProgrammingModel", obj("href" to JsonPrimitive(model), "Name" to (fields["Name"] ?: JsonPrimitive("")),
            "ProgrammingModelType" to JsonPrimitive("SingleActionProgrammingModel"), "Parent" to link(event), "Preset" to link(preset))))
        home.put(created)
        home.put(Resource("TimeclockEventStatus", obj("href" to JsonPrimitive("$event/status"), "TimeclockEvent" to link(event), "EnableState" to JsonPrimitive("Enabled"))))
        val timeclock = match.groupValues[1]
        home.update(timeclock, obj("TimeclockEvents" to JsonArray((home[timeclock]?.fields?.get("TimeclockEvents") as? JsonArray).orEmpty() + link(event))))
        Reply(CREATED, one("TimeclockEvent"), created.body)
    },
    // An update of a timeclock event is merged into it, which keeps the shape of its type.
    Rule("UpdateRequest", Regex("/timeclockevent/\\d+")) { request, _ ->
        val fields = request.body?.get("TimeclockEvent") as? JsonObject ?: return@Rule null
        val event = home[request.url]?.let { Resource(it.type, shaped(Home.merge(it.fields, JsonObject(fields - "href")))) } ?: return@Rule null
        home.put(event)
        Reply(OK, one(event.type), event.body)
    },
    // Deleting a preset's assignments empties it: a scene's virtual button is no longer programmed.
    Rule("DeleteRequest", Regex("(/preset/\\d+)/assignment")) { _, match ->
        home.all().filter { it.fields.href("Parent") == match.groupValues[1] }.forEach { home.remove(it.href) }
        programmed(home, match.groupValues[1], false)
        Reply(NO_CONTENT)
    },
    // An NLO's fade-fighter presets (those of the programming models that it is the parent of), or their tilt assignments
    // (#34's blind selection reads both).
    Rule("ReadRequest", Regex("(/naturallightoptimization/\\d+)/fadefighterproperties/programmingmodel/preset(/tiltassignment)?")) { _, match ->
        fun children(type: String, parents: List<String>) = home.all().filter { it.type == type && it.fields.href("Parent") in parents }
        val presets = children("Preset", children("ProgrammingModel", listOf(match.groupValues[1])).map { it.href })
        val (type, items) = if (match.groupValues[2].isEmpty()) "Preset" to presets else "TiltAssignment" to children("TiltAssignment", presets.map { it.href })
        Reply(OK, many(type), obj(plural(type) to JsonArray(items.map { it.fields })))
    },
    // Smart Away's definitions (/system/away, /system/away/1): their bodies are AwayDefinition(s), which the store's
    // names do not give. An update (its start and end times) is merged into the definition.
    Rule("ReadRequest", Regex("/system/away(/\\d+)?")) { request, _ -> away(home, request.url) },
    Rule("UpdateRequest", Regex("/system/away/\\d+")) { request, _ ->
        val fields = request.body?.get("AwayDefinition") as? JsonObject ?: return@Rule null
        home.update(request.url, fields)?.let { away(home, request.url) }
    },
)

/** The Smart Away definition at [url], or all of them for /system/away. */
private fun away(home: Home, url: String): Reply = home[url]?.let { Reply(OK, "OneAwayDefinition", obj("AwayDefinition" to it.fields)) }
    ?: Reply(OK, "MultipleAwayDefinition", obj("AwayDefinitions" to JsonArray(home.members(url).map { it.fields })))

/** A timeclock event's [fields] in the shape of its type: an astronomic event has no time of day, a fixed-time one no astronomic event or offset. */
private fun shaped(fields: JsonObject) = JsonObject(fields - when (fields["TimeclockEventType"]?.jsonPrimitive?.content) {
    "Astronomic" -> setOf("TimeOfDay")
    "FixedTime" -> setOf("AstronomicEventType", "AstronomicTimeOffset")
    else -> emptySet()
})

private fun link(href: String) = obj("href" to JsonPrimitive(href))

/** Marks the virtual button whose programming model has [preset] programmed or not. */
private fun programmed(home: Home, preset: String, programmed: Boolean) {
    home.all().firstOrNull { it.fields.href("Preset") == preset }?.fields?.href("Parent")?.takeIf { home[it]?.type == "VirtualButton" }
        ?.let { home.update(it, obj("IsProgrammed" to JsonPrimitive(programmed))) }
}
