/*
 * Write-only request model for creating a load controller: encoding converts it into a private
 * wire model, and decoding always fails. The serializer maps the controller type through
 * toLoadControllerType and lifts phase-control properties into their own optional field, and then
 * the wire model's generated serializer writes the serial names.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = LoadControllerCreate.LoadControllerCreateSerializer::class)
class LoadControllerCreate(
    val outputNumber: Int,
    val loadControllerType: LoadControllerTypeCreate,
    val associatedLoad: LoadCreate
) {
    /**
     * Translates this [LoadControllerCreate] class into its API-wire representation,
     * the [LoadControllerCreateLeapModel] class, where phase-control properties are carried
     * in a separate optional field. Deserialization is not supported.
     */
    class LoadControllerCreateSerializer : KSerializer<LoadControllerCreate> {
        /**
         * Borrowing the wire model's descriptor keeps the declared schema identical to what
         * serialize actually emits.
         */
        override val descriptor: SerialDescriptor = LoadControllerCreateLeapModel.serializer().descriptor

        override fun deserialize(decoder: Decoder): Nothing {
            // Any decode attempt fails here, so instances only ever come from caller code.
            throw SerializationException("cannot use this model in LEAP responses")
        }

        override fun serialize(encoder: Encoder, value: LoadControllerCreate) {
            // A PhaseControl type carries its properties; any other type yields null, which
            // matches the default, so formats that skip defaults may omit the field.
            encoder.encodeSerializableValue(
                LoadControllerCreateLeapModel.serializer(), LoadControllerCreateLeapModel(
                    value.outputNumber,
                    value.loadControllerType.toLoadControllerType(),
                    if (value.loadControllerType is LoadControllerTypeCreate.PhaseControl) value.loadControllerType.properties else null,
                    value.associatedLoad
                )
            )
        }
    }

    /**
     * Constructor arguments in serialize are positional, so reordering these properties would
     * silently misassign values.
     */
    @Serializable
    private data class LoadControllerCreateLeapModel(
        @SerialName("OutputNumber") val outputNumber: Int,
        @SerialName("LoadControllerType") val loadControllerType: LoadControllerType,
        @SerialName("PhaseControlLoadControllerProperties") val phaseControlLoadControllerProperties: PhaseControlLoadControllerProperties? = null,
        @SerialName("AssociatedLoad") val associatedLoad: LoadCreate
    )
}
