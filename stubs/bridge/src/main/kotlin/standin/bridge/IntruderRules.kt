// Bridge stand-in (stubs/bridge): the intruder deterrent of a camera service (Ring): a detection group created under a
// service's person detection follows a new system action, which sends IntruderDetected to a new resource group; the
// zones that the app adds to that group are the lights that the trigger turns on.
package standin.bridge

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import standin.bridge.Leap.Companion.href
import standin.bridge.Leap.Companion.obj

fun intruderRules(home: Home) = listOf(
    Rule("CreateRequest", Regex("(/service/\\d+)/persondetection/detectiongroup")) { request, match ->
        val fields = request.body?.get("DetectionGroup") as? JsonObject ?: return@Rule null
        val group = home.newHref("/resourcegroup").also { home.put(Resource("AssociatedResourceGroup", obj("href" to JsonPrimitive(it), "Zones" to JsonArray(listOf())))) }
        val command = obj("Type" to JsonPrimitive("Command"), "Resource" to href("$group/commandprocessor"), "Command" to obj("CommandType" to JsonPrimitive("IntruderDetected")))
        val action = home.newHref("/system/action").also { home.put(Resource("Action", obj("href" to JsonPrimitive(it), "Statements" to JsonArray(listOf(obj("Do" to command)))))) }
        val detection = Resource("DetectionGroup", JsonObject(fields + obj("href" to JsonPrimitive(home.newHref(request.url)),
            "Follows" to href(action), "Parent" to href(match.groupValues[1]))))
        home.put(detection)
        Reply(Leap.CREATED, Leap.one(detection.type), detection.body)
    },
    // The services as the app reads them: a service's person detection (in its properties, RingProperties for Ring)
    // lists the detection groups created under it, as they stand.
    Rule("ReadRequest", Regex("/service(/\\d+)?")) { request, _ ->
        val view = home.view(request.url) ?: return@Rule null
        val services = view.items.map { service ->
            val groups = home.all().filter { it.type == "DetectionGroup" && it.fields.href("Parent") == service.href }.map { it.fields }
            if (groups.isEmpty()) service.fields
            else Home.merge(service.fields, obj("${service.fields["Type"]?.jsonPrimitive?.content}Properties" to obj("PersonDetection" to obj("DetectionGroups" to JsonArray(groups)))))
        }
        if (view.single) Reply(Leap.OK, Leap.one(view.type), obj(view.type to services.single()))
        else Reply(Leap.OK, Leap.many(view.type), obj(Leap.plural(view.type) to JsonArray(services)))
    },
    // A zone added to a resource group
    Rule("CreateRequest", Regex("(/resourcegroup/\\d+)/zone")) { request, match ->
        val fields = request.body?.get("AssociatedResource") as? JsonObject ?: return@Rule null
        val group = home[match.groupValues[1]] ?: return@Rule null
        val zone = Resource("AssociatedResource", JsonObject(fields + ("href" to JsonPrimitive(home.newHref(request.url)))))
        home.put(zone)
        home.put(Resource(group.type, JsonObject(group.fields + ("Zones" to JsonArray(group.fields.getValue("Zones").jsonArray + zone.fields)))))
        Reply(Leap.CREATED, Leap.one(zone.type), zone.body)
    },
)

private fun href(href: String) = obj("href" to JsonPrimitive(href))
