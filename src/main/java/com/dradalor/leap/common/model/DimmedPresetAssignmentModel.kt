/*
 * Decoded preset assignment pairing a preset-typed parent with an assignable resource addressed by
 * a general response URL.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName keys set the capitalized JSON field names.
 */
@Serializable
data class DimmedPresetAssignmentModel(
    @SerialName("Parent")
    override val parent: LeapResource<PresetHref>,

    @SerialName("AssignableResource")
    override val assignableResource: LeapResource<ResponseUrl>
): IPresetAssignment
