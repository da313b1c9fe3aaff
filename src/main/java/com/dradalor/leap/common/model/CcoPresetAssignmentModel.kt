package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.PresetHrefSerializer
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.common.url.base.ResponseUrlSerializer
import kotlinx.serialization.Serializable

/**
 * CCO IPresetAssignment implementation.
 */
@Serializable
data class CcoPresetAssignmentModel(
    @SerialName("Parent") override val parent: LeapResource<@Serializable(with = PresetHrefSerializer::class) PresetHref>,
    @SerialName("AssignableResource") override val assignableResource: LeapResource<@Serializable(with = ResponseUrlSerializer::class) ResponseUrl>
) : IPresetAssignment
