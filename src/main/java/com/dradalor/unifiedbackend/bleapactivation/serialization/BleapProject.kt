package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * Field names match wire keys exactly; renaming href, ProductType or Name breaks decoding.
 */
@Serializable
data class BleapProject(val href: String, val ProductType: KetraProductType, val Name: String)
