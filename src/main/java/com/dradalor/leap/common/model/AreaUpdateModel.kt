package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * Model for updating area specific settings.
 * @param Name The new name of the area.
 */
@Serializable
data class AreaUpdateModel(
    val Name: String?
)
