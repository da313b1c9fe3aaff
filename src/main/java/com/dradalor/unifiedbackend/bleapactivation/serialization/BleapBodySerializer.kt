/*
 * Chooses the concrete body type by inspecting the incoming JSON object's top-level keys, then
 * lets kotlinx decode the whole object with that serializer.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Used with [BleapBody] to ensure the deserialization is able to properly deserialize the data into the appropriate concrete [BleapBody]
 */
internal object BleapBodySerializer : JsonContentPolymorphicSerializer<BleapBody>(BleapBody::class) {

    /**
     * AREAS_KEY equals BleapAreasDefinition's SerialName, so an area payload is recognized by its
     * own list field.
     */
    val PING_KEY: String = "PingResponse"
    val PROJECT_KEY: String = "Project"
    val LINKS_KEY: String = "Links"
    val AREAS_KEY: String = "AreaSummaries"
    val ZONES_KEY: String = "Zones"
    val DEVICES_KEY: String = "Devices"
    val LINK_NODES_KEY: String = "LinkNodes"

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BleapBody> {
        // jsonObject throws IllegalArgumentException for arrays or primitives, so only objects
        // reach the key checks.
        val jsonObject = element.jsonObject
        // Keys are tested top to bottom and the first present one wins; an object with both
        // PingResponse and Project decodes as a ping, and one with none of the keys throws.
        return when {
            jsonObject.containsKey(PING_KEY) -> BleapPingDefinition.serializer()
            jsonObject.containsKey(PROJECT_KEY) -> BleapProjectDefinition.serializer()
            jsonObject.containsKey(LINKS_KEY) -> BleapLinksDefinition.serializer()
            jsonObject.containsKey(AREAS_KEY) -> BleapAreasDefinition.serializer()
            jsonObject.containsKey(ZONES_KEY) -> BleapZonesDefinition.serializer()
            jsonObject.containsKey(DEVICES_KEY) -> BleapDevicesDefinition.serializer()
            jsonObject.containsKey(LINK_NODES_KEY) -> BleapLinkNodesDefinition.serializer()
            else -> throw SerializationException("This type is not recognized")
        }
    }

}
