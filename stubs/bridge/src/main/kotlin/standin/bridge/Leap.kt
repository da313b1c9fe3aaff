// Bridge stand-in (stubs/bridge): the bridge's LEAP service over TLS, for the client certificates that the bridge
// signed at pairing. Reads, paged reads, subscriptions, creates, updates and deletes are computed from the home's
// store; commands go through the rules below. A request that nothing answers gets a 404 or 405 ExceptionResponse and is
// logged.
package standin.bridge

import java.security.cert.X509Certificate
import java.net.URLDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A LEAP request: its communique type (ReadRequest, CreateRequest, ...), header and body. */
class Request(val type: String, val header: JsonObject, val body: JsonObject?, val link: Link) {
    val url: String get() = header.getValue("Url").jsonPrimitive.content
    val command: JsonObject? get() = body?.get("Command")?.jsonObject
}

/** A LEAP reply: its status, and its body with the body's type, if any. */
class Reply(val status: String, val bodyType: String? = null, val body: JsonObject? = null, val paging: JsonObject? = null, val header: JsonObject? = null)

/** Answers the requests of [type] to URLs that match [url]; [answer] may return null to leave a request to others. */
class Rule(val type: String, val url: Regex, val answer: (Request, MatchResult) -> Reply?)

class Leap(private val home: Home, identity: Identity, log: (String) -> Unit, port: Int = PORT, cloudRoot: X509Certificate? = null) :
    Service("LEAP", identity.serverSocket(port, *listOfNotNull(identity.certificate, cloudRoot).toTypedArray()), log) {

    /** The rules, tried in order before the store's own reads, creates, updates and deletes. */
    val rules = mutableListOf(
        Rule("ReadRequest", Regex("/server/status/ping")) { _, _ ->
            Reply(OK, "OnePingResponse", obj("PingResponse" to obj("LEAPVersion" to JsonPrimitive(LEAP_VERSION))))
        },
        // A zone command sets the zone's status from its parameters.
        Rule("CreateRequest", Regex("(/zone/\\d+)/commandprocessor")) { request, match ->
            val command = request.command ?: return@Rule null
            val status = home.update("${match.groupValues[1]}/status", levels(command)) ?: return@Rule null
            Reply(CREATED, one(status.type), status.body)
        },
        // A filter command on what a URL reads: the control stations with buttons (a device of theirs has button groups),
        // or the members whose field (a path of fields: $1/assignableresource/associatedarea) is a resource (Where: Binary =).
        Rule("CreateRequest", Regex("(/.+)/commandprocessor")) { request, match ->
            val command = request.command?.takeIf { it["CommandType"]?.jsonPrimitive?.content == "Filter" } ?: return@Rule null
            val view = home.view(match.groupValues[1])?.takeIf { !it.single } ?: return@Rule null
            val hasButtons = command["FilterParameters"]?.jsonObject?.get("HasButtons")?.jsonPrimitive?.booleanOrNull
            val binary = command["FilterParameters"]?.jsonObject?.get("Where")?.jsonObject?.get("Binary")?.jsonObject
            val path = binary?.get("Left")?.jsonObject?.href("Resource")?.split('/')?.drop(1)
            val members = view.items.filter { station ->
                hasButtons == null || hasButtons == (station.fields["AssociatedGangedDevices"] as? JsonArray).orEmpty().any { ganged ->
                    ganged.jsonObject["Device"]?.jsonObject?.href?.let { home[it] }?.fields?.get("ButtonGroups")?.jsonArray?.isNotEmpty() == true
                }
            }.filter { member ->
                path == null || path.fold<String, JsonObject?>(member.fields) { fields, field ->
                    fields?.entries?.firstOrNull { it.key.equals(field, ignoreCase = true) }?.value?.let { it as? JsonObject }?.href?.let { home[it]?.fields }
                }?.href == binary?.get("Right")?.jsonObject?.href("Resource")
            }
            Reply(OK, many(view.type), obj(plural(view.type) to JsonArray(members.map { it.fields })))
        },
        // A press of a keypad button or a scene's virtual button runs its preset: each of the preset's assignments sets
        // its zone's level; the press is answered with no content, as an Execute is.
        Rule("CreateRequest", Regex("(/(virtual)?button/\\d+)/commandprocessor")) { request, match ->
            if (request.command?.get("CommandType")?.jsonPrimitive?.content !in PRESSES) return@Rule null
            val model = home[match.groupValues[1]]?.fields?.href("ProgrammingModel")?.let { home[it] } ?: return@Rule null
            val presets = listOfNotNull(model.fields.href("Preset")) + (model.fields["Presets"] as? JsonArray).orEmpty().map { it.jsonObject.href }
            presets.forEach { preset ->
                home.all().filter { it.fields.href("Parent") == preset }.forEach { assignment ->
                    val zone = (assignment.fields.href("AssignableResource") ?: assignment.fields.href("AffectedZone")) ?: return@forEach
                    home.update("$zone/status", JsonObject(assignment.fields.mapKeys { (key, _) -> if (key == "Speed") "FanSpeed" else key }.filterKeys { it in LEVELS }))
                }
            }
            Reply(NO_CONTENT)
        },
        // A system action's Execute carries out the Do steps of its statements on their resources: a Command is sent
        // (Arrive and Leave press their scenes' buttons), an Update updates (Leave's Smart Away status: its AwayStatus).
        Rule("CreateRequest", Regex("(/system/action/\\d+)/commandprocessor")) { request, match ->
            if (request.command?.get("CommandType")?.jsonPrimitive?.content != "Execute") return@Rule null
            val statements = home[match.groupValues[1]]?.fields?.get("Statements") as? JsonArray ?: return@Rule null
            statements.mapNotNull { it.jsonObject["Do"] as? JsonObject }.forEach { step ->
                val type = if (step["Type"]?.jsonPrimitive?.content == "Update") "UpdateRequest" else request.type
                answer(Request(type, obj("Url" to JsonPrimitive(step.href("Resource") ?: return@forEach)), JsonObject(step - "Type" - "Resource"), request.link))
            }
            Reply(NO_CONTENT)
        },
        *controlRules(home, ::matches).toTypedArray(),
        *deviceRules(home).toTypedArray(),
        *sceneRules(home).toTypedArray(),
        *programmingRules(home).toTypedArray(),
        *supportRules(home).toTypedArray(),
        *intruderRules(home).toTypedArray(),
        *sonosRules(home).toTypedArray(),
    )

    init { rules.addAll(0, activationRules(home) + transferRules(home)) }

    override fun received(link: Link, message: JsonObject) {
        val header = message["Header"]?.jsonObject ?: return log("LEAP: no header, dropped: $message")
        val request = Request(message["CommuniqueType"]?.jsonPrimitive?.content.orEmpty(), header, message["Body"] as? JsonObject, link)
        link.send(response(request.type.replace("Request", "Response"), request.url, request.header["ClientTag"], answer(request)))
    }

    /** The first rule's answer to [request], else the store's, else a refusal. */
    private fun answer(request: Request): Reply = rules.firstNotNullOfOrNull { rule ->
        rule.url.matchEntire(request.url)?.takeIf { rule.type == request.type }?.let { rule.answer(request, it) }
    } ?: store(request) ?: refuse(request)

    /** The store's own answer to [request], or null where it has none. */
    private fun store(request: Request): Reply? {
        val url = request.url.substringBefore('?')
        return when (request.type) {
            "ReadRequest" -> read(request.url, request.header["Paging"] as? JsonObject)
            "SubscribeRequest" -> read(url, null)?.also { request.link.subscriptions += url to request.header["ClientTag"]?.jsonPrimitive?.contentOrNull }
                ?.let { if ((request.header["Directives"] as? JsonObject)?.get("SuppressMessageBody")?.jsonPrimitive?.booleanOrNull == true) Reply(OK) else it }
            "CreateRequest" -> home.typeOf(url)?.let { type ->
                val fields = request.body?.get(type) as? JsonObject ?: return null
                val created = Resource(type, JsonObject(fields + ("href" to JsonPrimitive(home.newHref(url)))))
                home.put(created)
                Reply(CREATED, one(type), created.body)
            }
            "UpdateRequest" -> home[url]?.let { old ->
                val fields = request.body?.get(old.type) as? JsonObject ?: return null
                // The resource keeps its own href (an NLO's status update names the NLO's).
                home.update(url, JsonObject(fields - "href"))?.let { Reply(OK, one(it.type), it.body) }
            }
            "DeleteRequest" -> home.remove(url)?.let { Reply(NO_CONTENT) }
            else -> null
        }
    }

    /** What the home has at [url] (Home.view), filtered by its where= query, a page at a time where [paging] asks for it. */
    private fun read(url: String, paging: JsonObject?): Reply? {
        val view = home.view(url.substringBefore('?')) ?: return null
        if (view.single) return Reply(OK, one(view.type), view.items.single().body)
        val where = url.substringAfter("?where=", "").let { URLDecoder.decode(it, Charsets.UTF_8) }
        val members = view.items.filter { where.isEmpty() || matches(it.fields, where) }
        val token = paging?.get("ContinuationToken")?.jsonPrimitive?.contentOrNull?.split(':')
        val from = token?.get(0)?.toInt() ?: 0
        val size = token?.get(1)?.toInt() ?: paging?.get("MaxResultCount")?.jsonPrimitive?.intOrNull ?: members.size
        val next = (from + size).takeIf { it < members.size }?.let { obj("ContinuationToken" to JsonPrimitive("$it:$size")) }
        return Reply(OK, many(view.type), obj(plural(view.type) to JsonArray(members.drop(from).take(size).map { it.fields })), next)
    }

    /**
     * Whether [fields] pass the filter [where]: terms joined by || (any) or && (all), each a field path, : or !:, and
     * values joined by | (Zone.ControlType:"Shade"|"Tilt", Level!:0). A path goes through the resources that fields
     * refer to; one that ends at an object compares the object's fields (BatteryStatus:"Bad" of {"LevelState":"Bad"}).
     * A missing field passes no term.
     */
    fun matches(fields: JsonObject, where: String): Boolean = where.split("||").any { all ->
        all.split("&&").all { term ->
            val (path, values) = term.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" }.split('|').map { v -> v.trim('"') } }
            val value = path.removeSuffix("!").split('.').fold<String, JsonElement?>(fields) { at, key ->
                ((at as? JsonObject)?.let { o -> o.href?.takeIf { o.size == 1 }?.let { home[it]?.fields } ?: o })?.get(key)
            }
            val contents = ((value as? JsonObject)?.values ?: listOfNotNull(value)).filterIsInstance<JsonPrimitive>()
            contents.isNotEmpty() && contents.any { it.content in values } != path.endsWith("!")
        }
    }

    private fun refuse(request: Request): Reply {
        val known = home[request.url.substringBefore('?')] != null || home.typeOf(request.url.substringBefore('?')) != null
        log("LEAP: no rule for ${request.type} ${request.url}${request.body?.let { " $it" }.orEmpty()}")
        return Reply(if (known) NOT_ALLOWED else NOT_FOUND, "ExceptionDetail", obj("Message" to JsonPrimitive("The bridge stand-in has no rule for ${request.type} ${request.url}")))
    }

    /**
     * Pushes [resource], changed, to the links subscribed to it or to its collection; a device's status with those of
     * all devices, as the app (on RA3) takes each push of the device statuses for the whole list.
     */
    fun changed(resource: Resource) = links.forEach { link ->
        link.subscriptions.forEach { (url, tag) ->
            val reply = when (url) {
                resource.href -> Reply(OK, one(resource.type), resource.body)
                Home.collectionOf(resource.href) -> Reply(OK, many(resource.type), obj(plural(resource.type) to
                    JsonArray((if (resource.type == "DeviceStatus") home.members(url) else listOf(resource)).map { it.fields })))
                else -> null
            }
            reply?.let { link.send(response("ReadResponse", url, tag?.let(::JsonPrimitive), it)) }
        }
    }

    private fun response(type: String, url: String, tag: JsonElement?, reply: Reply): JsonObject {
        val header = listOfNotNull("StatusCode" to JsonPrimitive(reply.status), "Url" to JsonPrimitive(url), tag?.let { "ClientTag" to it },
            reply.bodyType?.let { "MessageBodyType" to JsonPrimitive(it) }, reply.paging?.let { "Paging" to it }) + reply.header.orEmpty().toList()
        val communique = if (reply.bodyType == "ExceptionDetail") "ExceptionResponse" else type
        return obj("CommuniqueType" to JsonPrimitive(communique), "Header" to JsonObject(header.toMap()), *listOfNotNull(reply.body?.let { "Body" to it }).toTypedArray())
    }

    companion object {
        const val PORT = 8081
        const val OK = "200 OK"
        const val CREATED = "201 Created"
        const val NO_CONTENT = "204 NoContent"
        const val BAD_REQUEST = "400 BadRequest"
        const val NOT_FOUND = "404 NotFound"
        const val NOT_ALLOWED = "405 MethodNotAllowed"
        const val LEAP_VERSION = 1.123
        private val PRESSES = setOf("PressAndRelease", "Press")

        /** The status fields that commands and preset assignments set. */
        val LEVELS = setOf("Level", "SwitchedLevel", "ReceptacleLevel", "FanSpeed", "Tilt", "Vibrancy", "ColorTuningStatus", "CCOLevel")

        fun obj(vararg fields: Pair<String, JsonElement>) = JsonObject(fields.toMap())

        fun one(type: String) = "One$type" + if (type.endsWith("Status")) "" else "Definition"

        fun many(type: String) = "Multiple$type" + if (type.endsWith("Status")) "" else "Definition"

        fun plural(type: String) = when {
            type.endsWith("s") -> type + "es"
            type.endsWith("y") -> type.dropLast(1) + "ies"
            else -> type + "s"
        }

        fun JsonObject.href(key: String): String? = (this[key] as? JsonObject)?.href

        val JsonObject.href: String? get() = (this["href"] as? JsonPrimitive)?.contentOrNull

        /** The status fields that a zone command sets: the fields of its ...Parameters objects, and its Parameter list. */
        fun levels(command: JsonObject): JsonObject = JsonObject(command.values.flatMap { value ->
            when (value) {
                is JsonObject -> value.filterKeys { it in LEVELS }.entries.map { it.toPair() }
                is JsonArray -> value.mapNotNull { (it as? JsonObject)?.let { p -> p.getValue("Type").jsonPrimitive.content to p.getValue("Value") } }
                else -> emptyList()
            }
        }.toMap())
    }
}
