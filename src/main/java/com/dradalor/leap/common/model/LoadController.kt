/*
 * Models a load controller read from JSON as one of four variants, chosen by which properties
 * object the JSON contains. Serializer looks at the raw JSON object's keys and hands the element
 * to the generated serializer of the matching data class, which then reads the shared fields and
 * the typed properties. The companion's key constants serve both as each variant's properties
 * SerialName and as the test in Serializer, so the two stay in step. An object with none of the
 * keys decodes as Unknown, which keeps only the shared fields.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefSerializer
import com.dradalor.leap.zone.loadcontroller.DimmedLoadControllerProperties
import com.dradalor.leap.zone.loadcontroller.FanSpeedLoadControllerProperties
import com.dradalor.leap.zone.loadcontroller.SwitchedLoadControllerProperties

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Binds the sealed type to Serializer, so decoding a LoadController goes through the key check
 * instead of a class discriminator.
 */
@Serializable(LoadController.Serializer::class)
sealed class LoadController : ILoadController {
    /**
     * Has no default in any variant, so every JSON object must carry it; each variant reads it
     * with LoadControllerHrefSerializer.
     */
    abstract val href: LoadControllerHref
    abstract val name: String?
    abstract val associatedDevice: LeapResource<DeviceHref>?
    abstract override val associatedLoad: Load?

    @Serializable
    data class Dimmed(
        @Serializable(LoadControllerHrefSerializer::class) override val href: LoadControllerHref,
        @SerialName("Name") override val name: String? = null,
        @SerialName("AssociatedDevice") override val associatedDevice: LeapResource<DeviceHref>? = null,
        @SerialName("AssociatedLoad") override val associatedLoad: Load? = null,
        @SerialName(DIMMED_KEY) val properties: DimmedLoadControllerProperties,
    ) : LoadController()

    @Serializable
    data class Switched(
        @Serializable(LoadControllerHrefSerializer::class) override val href: LoadControllerHref,
        @SerialName("Name") override val name: String? = null,
        @SerialName("AssociatedDevice") override val associatedDevice: LeapResource<DeviceHref>? = null,
        @SerialName("AssociatedLoad") override val associatedLoad: Load? = null,
        @SerialName(SWITCHED_KEY) val properties: SwitchedLoadControllerProperties,
    ) : LoadController()

    @Serializable
    data class FanSpeed(
        @Serializable(LoadControllerHrefSerializer::class) override val href: LoadControllerHref,
        @SerialName("Name") override val name: String? = null,
        @SerialName("AssociatedDevice") override val associatedDevice: LeapResource<DeviceHref>? = null,
        @SerialName("AssociatedLoad") override val associatedLoad: Load? = null,
        @SerialName(FAN_KEY) val properties: FanSpeedLoadControllerProperties,
    ) : LoadController()

    /**
     * Fallback variant with no properties field, chosen when none of the three properties keys is
     * present.
     */
    @Serializable
    data class Unknown(
        @Serializable(LoadControllerHrefSerializer::class) override val href: LoadControllerHref,
        @SerialName("Name") override val name: String? = null,
        @SerialName("AssociatedDevice") override val associatedDevice: LeapResource<DeviceHref>? = null,
        @SerialName("AssociatedLoad") override val associatedLoad: Load? = null,
    ) : LoadController()

    /**
     * The jsonObject accessor throws if the element is not a JSON object, so arrays or primitives
     * fail here rather than falling back to Unknown.
     */
    object Serializer : JsonContentPolymorphicSerializer<LoadController>(LoadController::class) {
        // Picks the subtype by which properties key the JSON object carries.
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<LoadController> =
            when {
                // Checks run in order and the first match wins, so an object carrying both the
                // dimmed and fan keys goes to the Dimmed serializer.
                element.jsonObject.containsKey(DIMMED_KEY) -> Dimmed.serializer()
                element.jsonObject.containsKey(SWITCHED_KEY) -> Switched.serializer()
                element.jsonObject.containsKey(FAN_KEY) -> FanSpeed.serializer()
                else -> Unknown.serializer()
            }
    }

    companion object {
        /**
         * containsKey matches these strings exactly, case included, against the JSON field names.
         */
        const val DIMMED_KEY = "DimmedLoadControllerProperties"
        const val SWITCHED_KEY = "SwitchedLoadControllerProperties"
        const val FAN_KEY = "FanSpeedLoadControllerProperties"
    }
}
