/*
 * Models services as a sealed, polymorphic type whose JSON subclass is chosen by its Type
 * property.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("Type")
sealed class ServiceModel {
    /**
     * Chosen when Type is "Sonos"; wraps LeapSonosProperties.
     */
    @Serializable
    @SerialName("Sonos")
    data class SonosProperties(
        val SonosProperties: LeapSonosProperties
    ): ServiceModel()
}
