/*
 * Serializable group entry pairing a name and an integer ID with a form factor.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.unifiedbackend.adddevice.data.enums.FormFactor
import kotlinx.serialization.Serializable

/**
 * Serialized keys are the property names exactly as written, capitals included.
 */
@Serializable
data class GroupModel(val GroupName: String, val GroupID: Int, val GroupFormFactor: FormFactor)
