/*
 * Holds one preset assignment, read from and written to the serialized keys Parent and
 * AssignableResource, and exposed to other code through IPresetAssignment.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.PresetHrefSerializer
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.common.url.base.ResponseUrlSerializer
import kotlinx.serialization.Serializable

/**
 * The type-use annotations give the generated serializer PresetHrefSerializer and
 * ResponseUrlSerializer for the link types wrapped in each LeapResource.
 */
@Serializable
data class SpectrumTuningPresetAssignmentModel(
    @SerialName("Parent") override val parent: LeapResource<@Serializable(with = PresetHrefSerializer::class) PresetHref>,
    @SerialName("AssignableResource") override val assignableResource: LeapResource<@Serializable(with = ResponseUrlSerializer::class) ResponseUrl>,
) : IPresetAssignment
