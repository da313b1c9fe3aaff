/*
 * Describes the parameters sent to begin a transfer session, either a download source or a
 * file-package destination, as a sealed class tied to a JSON content-based serializer whose
 * decoding path always fails.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

@Serializable(with = BeginTransferSessionParameters.Serializer::class)
sealed class BeginTransferSessionParameters {
    @Serializable
    data class Download(val DownloadFrom: DownloadFromModel) : BeginTransferSessionParameters()

    @Serializable
    data class FilePackage(val FilePackageDestination: FilePackageDestinationRequestModel) :
        BeginTransferSessionParameters()

    /**
     * On encoding, each subclass is written with its own generated serializer and no class
     * discriminator, so the JSON is just that subclass's single field.
     */
    object Serializer :
        JsonContentPolymorphicSerializer<BeginTransferSessionParameters>(BeginTransferSessionParameters::class) {
        /**
         * Any attempt to decode this type lands here and raises a SerializationException.
         */
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BeginTransferSessionParameters> {
            // Only serialization is supported for these parameters
            throw SerializationException("cannot deserialize BeginTransferSessionParameters")
        }
    }
}
