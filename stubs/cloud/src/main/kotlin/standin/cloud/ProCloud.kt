/*
 * Part of the cloud stand-in (CloudStandIn): the pros' clouds, answered from the places, systems and processors of
 * the pro whose token comes with each call: the design-time cloud (the app's DesignTimeCloudCommunicator) and the IoT
 * cloud (CygnusIotCloudCommunicator).
 */
package standin.cloud

class DesignTime(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        val pro = state.pro(state.subject(call.token)) ?: return call.json(401, mapOf("message" to "Unauthorized"))
        when {
            call.on("GET", "/design/place/filter") -> call.json(200, mapOf("items" to pro.places.filter { place ->
                (call.query["hasDeployedSystems"] != "true" || place.systems.any { it.deployed }) &&
                    (call.query["hasProcessors"] != "true" || place.systems.any { it.processors.isNotEmpty() })
            }.map { mapOf("href" to "/place/${it.id}", "name" to it.name, "id" to it.id) }))
            call.on("GET", "/share/access/verify") -> call.header("Entity-Href").orEmpty().let { href ->
                val ids = pro.places.map { it.id } + pro.places.flatMap { it.systems }.map { it.id }
                call.json(200, mapOf("allowed" to ids.any { href.substringAfterLast('/') == it }))
            }
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }
}

class Iot(private val state: CloudState) : Service {
    override fun answer(call: Call) {
        val pro = state.pro(state.subject(call.token)) ?: return call.json(401, mapOf("message" to "Unauthorized"))
        val systems = pro.places.flatMap { it.systems }
        when {
            call.on("GET", "/api/v1/deployed/place/system") -> {
                val place = pro.places.firstOrNull { "/place/${it.id}" == call.query["placeHref"] }
                    ?: return call.json(404, mapOf("message" to "no such place"))
                call.json(200, mapOf("Systems" to place.systems.filter { it.deployed }.map {
                    mapOf("ThingName" to it.processors.firstOrNull()?.thingName, "href" to "/system/${it.id}")
                }))
            }
            call.on("GET", "/api/v2/place/{place}/system") -> {
                val place = pro.places.firstOrNull { it.id == call.params["place"] }
                    ?: return call.json(404, mapOf("message" to "no such place"))
                call.json(200, mapOf("systems" to place.systems
                    .filter { call.query["is_deployed"] == null || it.deployed == call.query["is_deployed"].toBoolean() }
                    .map { mapOf("name" to it.name, "logical_system_id" to it.id) }))
            }
            call.on("GET", "/api/v2/system/{system}/processor") -> {
                val system = systems.firstOrNull { it.id == call.params["system"] }
                    ?: return call.json(404, mapOf("message" to "no such system"))
                call.json(200, mapOf(
                    "processors" to system.processors.filter { it.deployed }.map { mapOf("thing_name" to it.thingName, "href" to "/processor/${it.thingName}") },
                    "logical_processors" to system.processors.map {
                        mapOf("xid" to it.thingName, "logical_system" to mapOf("logical_system_id" to system.id))
                    }))
            }
            call.on("PATCH", "/api/v2/system/{system}") -> {
                val system = systems.firstOrNull { it.id == call.params["system"] }
                    ?: return call.json(404, mapOf("message" to "no such system"))
                system.name = call.json["Name"]?.asText()?.takeIf { it.isNotBlank() }
                    ?: return call.json(400, mapOf("message" to "a name is needed"))
                call.respond(204, "", "application/json")
            }
            else -> call.json(404, mapOf("message" to "not found"))
        }
    }
}
