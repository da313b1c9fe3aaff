package com.dradalor.leap.common.serializer

import com.dradalor.leap.logger.Logger

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

/**
 * A result that contains a serialized value that is recognized as a target type.
 *
 * @property value is the serialized value in its enclosed type, or null if the value cannot be converted to its type.
 */
sealed class Recognizable<T, R> {
    abstract val value: T?
    data class Recognized<T, R>(override val value: T) : Recognizable<T, R>()
    /**
     * Keeps the original value so it can be written back unchanged.
     */
    data class Unrecognized<T, R>(val rawValue: R) : Recognizable<T, R>() {
        override val value: Nothing?
            get() = null
    }

    companion object {
        /**
         * This makes Recognizable(x) equivalent to recognized(x).
         */
        operator fun <T, R> invoke(value: T): Recognizable<T, R> = recognized(value)
        fun <T, R> recognized(value: T): Recognizable<T, R> = Recognized(value)
        fun <T, R> unrecognized(value: R): Recognizable<T, R> = Unrecognized(value)
    }

    /**
     * A serializer that can attempt to deserialize any value, while detecting recognized values.
     */
    open class Serializer<T, R>(
        private val serializer: KSerializer<T>,
        private val rawValueSerializer: KSerializer<R>
    ) : KSerializer<Recognizable<T, R>> {

        override fun deserialize(decoder: Decoder): Recognizable<T, R> {

            // The raw form is decoded first so that a value the target type rejects is not lost.
            // It is then re-encoded as JSON and given a second attempt as the target type.
            val rawValue = decoder.decodeSerializableValue(rawValueSerializer)
            val json = Json.Default
            val rawValueString = json.encodeToString(rawValueSerializer, rawValue)
            return try {
                val recognizedValue = json.decodeFromString(serializer, rawValueString)
                Recognized(recognizedValue)
            } catch (ignore: Exception) {
                Logger.warning("${this::class.simpleName} unrecognized value: $rawValue")
                Unrecognized(rawValue)
            }
        }

        /**
         * The declared shape is the target type's, even though unrecognized values use the raw
         * form.
         */
        override val descriptor: SerialDescriptor
            get() = serializer.descriptor

        override fun serialize(encoder: Encoder, value: Recognizable<T, R>) {
            when (value) {
                is Recognized -> {
                    encoder.encodeSerializableValue(serializer, value.value)
                }
                is Unrecognized -> {
                    // This writes the raw value back, so unrecognized input survives a round trip.
                    encoder.encodeSerializableValue(rawValueSerializer, value.rawValue)
                }
            }
        }
    }
}
