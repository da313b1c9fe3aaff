package com.dradalor.leap.common.model

import com.dradalor.leap.zone.loadcontroller.DimmedLoadControllerProperties
import com.dradalor.leap.zone.loadcontroller.SwitchedLoadControllerProperties
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

/**
 * A LEAP model used to update properties of controllers of a Load.
 * This is serialized as a JSON object with only one key
 * which can be either "DimmedLoadControllerProperties" or "SwitchedLoadControllerProperties" and
 * the value is a JSON object that serializes the matching properties.
 */
@Serializable(with = LoadControllerUpdate.Serializer::class)
sealed class LoadControllerUpdate {
    companion object {

    }

    /**
     * A LEAP model used to update the properties
     * of a Switch controller.
     */
    @Serializable
    data class Switched(
        @SerialName("SwitchedLoadControllerProperties")
        val switchedLoadControllerProperties: SwitchedLoadControllerProperties? = null
    ) : LoadControllerUpdate() {
        companion object {
            /**
             * Must match the SerialName on switchedLoadControllerProperties, since that name
             * becomes the only key in the sent JSON.
             */
            const val key = "SwitchedLoadControllerProperties"
        }
    }

    /**
     * A LEAP model used to update the properties
     * of a Dimmer controller.
     */
    @Serializable
    data class Dimmed(
        @SerialName("DimmedLoadControllerProperties")
        val dimmedLoadControllerProperties: DimmedLoadControllerProperties? = null
    ) : LoadControllerUpdate() {
        companion object {
            /**
             * Must match the SerialName on dimmedLoadControllerProperties, since that name becomes
             * the only key in the sent JSON.
             */
            const val key = "DimmedLoadControllerProperties"
        }
    }

    /**
     * JsonContentPolymorphicSerializer is a convenience serializer which is designed for polymorphic serialization.
     * This model is only sent, so deserializing it always fails.
     */
    object Serializer : JsonContentPolymorphicSerializer<LoadControllerUpdate>(LoadControllerUpdate::class) {
        /**
         * Decoding always fails here, so any attempt to read this model from a LEAP response
         * throws SerializationException. Encoding uses the subclass's own serializer with no type
         * discriminator, which produces the single-key object.
         */
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<LoadControllerUpdate> = throw SerializationException("cannot use this model in LEAP responses")
    }
}
