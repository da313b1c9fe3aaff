package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * The capitalized property name is used as-is for the serialized field name "Project".
 */
@Serializable
internal data class BleapProjectDefinition(
    val Project: BleapProject,
) : BleapBody
