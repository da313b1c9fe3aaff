/*
 * Serializable wrapper for one optional ButtonCustomization value, decoded from the
 * ButtonCustomization key and left null when that key is absent.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductVariant(
    @SerialName("ButtonCustomization")
    val ButtonCustomization: ButtonCustomization? = null,
)
