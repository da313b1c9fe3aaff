// Bridge stand-in (stubs/bridge): the bridge's home, a store of LEAP resources keyed by href, each held as the body of
// its One...Definition (or One...Status) response, as the data file home.json gives them.
package standin.bridge

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** What a read of a URL finds: one resource, or a list of resources of one type. */
class View(val type: String, val items: List<Resource>, val single: Boolean)

/** A resource: its [type] (Zone, ZoneStatus, Area, ...) and its fields, href among them. */
class Resource(val type: String, val fields: JsonObject) {
    val href: String get() = fields.getValue("href").jsonPrimitive.content

    /** Its body in a One... response. */
    val body: JsonObject get() = JsonObject(mapOf(type to fields))
}

/** The system types the app tells apart: the project's product type, the device class that mDNS reports, the processor's device type. */
enum class SystemType(val productType: String, val deviceClass: String, val processor: String) {
    Caseta("Dradalor Smart Bridge Project", "08040101", "SmartBridge"),
    RA2Select("Dradalor RA2 Select Project", "080E0101", "RA2SelectMainRepeater"),
    RA3("Dradalor RadioRA 3 Project", "081B0101", "RadioRa3Processor"),
    HomeWorks("Dradalor HWQS Project", "08110101", "HWQSProcessor"),
    Athena("Dradalor Athena Project", "08120101", "AthenaProcessor"),
}

class Home(data: JsonObject) {
    private val resources = LinkedHashMap<String, Resource>()
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<(Resource) -> Unit>()
    val macAddress = data.getValue("MACAddress").jsonPrimitive.content
    val firmwareVersion = data.getValue("CodeVersion").jsonPrimitive.content
    private val collections = (data["Collections"] as? JsonObject).orEmpty().mapValues { it.value.jsonPrimitive.content }

    /** The system type, a setting of the data file (SystemType); setting it rewrites the project's product type and the processor's (/device/1) type. */
    var systemType = SystemType.valueOf(data.getValue("SystemType").jsonPrimitive.content)
        set(value) {
            field = value
            update("/project", JsonObject(mapOf("ProductType" to JsonPrimitive(value.productType))))
            update("/device/1", JsonObject(mapOf("DeviceType" to JsonPrimitive(value.processor))))
        }

    init {
        load(data)
    }

    /**
     * Loads the resources of [data] (a data file, or a project database that ApplyNow applies): they take the place of
     * the home's, but for the processor's own (of the types [PROCESSOR_OWN]), which a project does not carry.
     */
    fun load(data: JsonObject) {
        synchronized(this) { resources.values.removeAll { it.type !in PROCESSOR_OWN } }
        data.getValue("Resources").jsonArray.forEach { entry ->
            val (type, fields) = entry.jsonObject.entries.single()
            put(Resource(type, fields.jsonObject))
        }
        systemType = systemType
    }

    @Synchronized
    operator fun get(href: String): Resource? = resources[href]

    /** The resources whose href is [url] with one id added, in the data file's order: the members of the collection [url]. */
    @Synchronized
    fun members(url: String): List<Resource> = resources.values.filter { collectionOf(it.href) == url }

    /** Stores [resource] (a new one, or a new state of one) and tells the listeners, unless [tell] is false (a later change tells them). */
    fun put(resource: Resource, tell: Boolean = true) {
        synchronized(this) { resources[resource.href] = resource }
        if (tell) listeners.forEach { it(resource) }
    }

    @Synchronized
    fun remove(href: String): Resource? = resources.remove(href)

    /** A new href in the collection [url], with an id that no other href has. */
    @Synchronized
    fun newHref(url: String): String = "$url/${(resources.keys.flatMap { href -> href.split('/').mapNotNull { it.toIntOrNull() } }.maxOrNull() ?: 0) + 1}"

    @Synchronized
    fun all(): List<Resource> = resources.values.toList()

    /** The type of the members of the collection [url], where it has one or the data file names it (Collections). */
    @Synchronized
    fun typeOf(url: String): String? = resources.values.firstOrNull { collectionOf(it.href) == url }?.type ?: collections[url]

    /**
     * What a read of [url] finds: a resource; a collection's members; the resources that refer to a resource
     * (/area/2/associatedzone, /area/1/childarea); each one's status (.../status), expanded status, with its zone in
     * full (.../status/expanded) or summary (.../summary); the root area. Null where the home has nothing there.
     */
    fun view(url: String): View? {
        this[url]?.let { return View(it.type, listOf(it), true) }
        typeOf(url)?.let { return View(it, members(url), false) }
        val base = url.substringBeforeLast('/')
        return when (val last = url.substringAfterLast('/')) {
            "status" -> view(base)?.let { v -> View("${v.type}Status", v.items.mapNotNull { this["${it.href}/status"] }, v.single) }
            "expanded" -> view(base)?.let { v -> View(v.type.replace("Status", "ExpandedStatus"), v.items.map(::expand), v.single) }
            "summary" -> view(base)?.let { v -> View("${v.type}Summary", v.items, v.single) }
            "rootarea" -> all().firstOrNull { it.type == "Area" && "Parent" !in it.fields }?.let { View(it.type, listOf(it), true) }
            else -> {
                val collection = "/" + last.removePrefix("associated").removePrefix("child")
                val type = typeOf(collection)
                if (this[base] == null || type == null) null
                else View(type, members(collection).filter { r -> r.fields.values.any { (it as? JsonObject)?.get("href")?.jsonPrimitive?.content == base } }, false)
            }
        }
    }

    /** [resource] with each resource it refers to by a field of its own ({"href": ...}) in full. */
    fun expand(resource: Resource) = Resource(resource.type, JsonObject(resource.fields.mapValues { (key, value) ->
        (value as? JsonObject)?.takeIf { key != "href" && it.keys == setOf("href") }?.let { this[it.getValue("href").jsonPrimitive.content]?.fields } ?: value
    }))

    fun listen(listener: (Resource) -> Unit) {
        listeners += listener
    }

    fun unlisten(listener: (Resource) -> Unit) {
        listeners -= listener
    }

    /** Merges [fields] into the resource at [href] and stores it; null when there is none. */
    fun update(href: String, fields: JsonObject): Resource? = this[href]?.let { Resource(it.type, merge(it.fields, onOff(it, fields))) }?.also(::put)

    /** [fields] for [status], where it is a switched or plug-in zone's: its On/Off and its Level (100 or 0, which the app reads first) set together. */
    private fun onOff(status: Resource, fields: JsonObject): JsonObject {
        val key = this[status.href.removeSuffix("/status")]?.fields?.get("ControlType")?.jsonPrimitive?.content?.let(ON_OFF::get)?.takeIf { status.type == "ZoneStatus" } ?: return fields
        val on = fields[key]?.jsonPrimitive?.content?.let { it == "On" } ?: fields["Level"]?.jsonPrimitive?.doubleOrNull?.let { it > 0 } ?: return fields
        return JsonObject(fields + mapOf(key to JsonPrimitive(if (on) "On" else "Off"), "Level" to JsonPrimitive(if (on) 100 else 0)))
    }

    /** Sets the level of the zone [zone] (its href or its id), as a command or the console does. */
    fun setLevel(zone: String, level: Int) {
        val href = if (zone.startsWith("/")) zone else "/zone/$zone"
        update("$href/status", JsonObject(mapOf("Level" to JsonPrimitive(level)))) ?: error("no zone $href")
    }

    companion object {
        /** The types of the processor's own resources: its server, network interfaces, link, pairings and clients' settings. */
        val PROCESSOR_OWN = setOf("ClientSetting", "Server", "NetworkInterface", "PairingList", "System", "SystemStatus", "Link")

        /** The status field of a switched or plug-in zone's On/Off, by its control type. */
        private val ON_OFF = mapOf("Switched" to "SwitchedLevel", "Receptacle" to "ReceptacleLevel")

        /** The home of the data file [file], or of the stand-in's own home.json. */
        fun read(file: File? = null): Home =
            Home(Json.parseToJsonElement(file?.readText() ?: Home::class.java.getResourceAsStream("home.json")!!.reader().readText()).jsonObject)

        /** The collection that [href] belongs to: the href without its last id (/zone/5/status → /zone/status). */
        fun collectionOf(href: String): String? {
            val parts = href.split('/')
            val id = parts.indexOfLast { it.toIntOrNull() != null }.takeIf { it > 0 } ?: return null
            return (parts.take(id) + parts.drop(id + 1)).joinToString("/").let { if (it == NLOS || it == "$NLOS/status") "/system$it" else it }
        }

        /** The NLOs' hrefs (/naturallightoptimization/N, as the app creates their affected resources); the app reads them, and their statuses, under /system. */
        private const val NLOS = "/naturallightoptimization"

        /** [fields] over [old], objects merged key by key. */
        fun merge(old: JsonObject, fields: JsonObject): JsonObject = JsonObject(old + fields.mapValues { (key, value) ->
            val before = old[key]
            if (before is JsonObject && value is JsonObject) merge(before, value) else value
        })
    }
}
