/*
 * Serializable IPresetAssignment record linking a preset parent to an assignable resource URL.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl
import kotlinx.serialization.Serializable

@Serializable
data class ReceptaclePresetAssignmentModel(
    @SerialName("Parent") override val parent: LeapResource<PresetHref>,
    @SerialName("AssignableResource") override val assignableResource: LeapResource<ResponseUrl>
): IPresetAssignment
