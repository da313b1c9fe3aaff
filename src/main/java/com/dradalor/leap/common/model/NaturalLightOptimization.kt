/*
 * Decodes a natural light optimization record into one of two shapes, chosen by the keys of the
 * raw JSON object. Both shapes carry an href, a start time and an end time, and differ only in the
 * list they hold. The custom serializer on the sealed class checks the JSON before decoding, so
 * the payload needs no type discriminator field.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

@Serializable(with = NaturalLightOptimization.Serializer::class)
sealed class NaturalLightOptimization {
    abstract val href: NaturalLightOptimizationHref
    abstract val StartTime: NaturalLightOptimizationTime
    abstract val EndTime: NaturalLightOptimizationTime

    @Serializable
    data class AffectedResources(
        @Serializable(with = NaturalLightOptimizationHrefSerializer::class)
        override val href: NaturalLightOptimizationHref,
        override val StartTime: NaturalLightOptimizationTime,
        override val EndTime: NaturalLightOptimizationTime,
        @Serializable(with = AffectedResourcesSerializer::class)
        val AffectedResources: List<AffectedResource>? = null
    ) : NaturalLightOptimization() {
        companion object {
            const val key = "AffectedResources"
        }
    }

    @Serializable
    data class AssociatedAreas(
        @Serializable(with = NaturalLightOptimizationHrefSerializer::class)
        override val href: NaturalLightOptimizationHref,
        override val StartTime: NaturalLightOptimizationTime,
        override val EndTime: NaturalLightOptimizationTime,
        @Serializable(with = AssociatedAreasSerializer::class)
        val AssociatedAreas: List<AssociatedArea>
    ) : NaturalLightOptimization() {
        companion object {
            const val key = "AssociatedAreas"
        }
    }

    object Serializer : JsonContentPolymorphicSerializer<NaturalLightOptimization>(NaturalLightOptimization::class) {
        // Objects carrying an "AssociatedAreas" key are AssociatedAreas; everything else is AffectedResources.
        override fun selectDeserializer(element: JsonElement) = when {
            // If the element is not a JSON object, jsonObject throws. {"AssociatedAreas": null}
            // still picks this branch, because only the key is tested, and then fails to decode.
            AssociatedAreas.key in element.jsonObject -> AssociatedAreas.serializer()
            else -> AffectedResources.serializer()
        }
    }
}
