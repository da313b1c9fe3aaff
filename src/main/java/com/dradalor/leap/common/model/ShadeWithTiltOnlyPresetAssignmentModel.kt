/*
 * Serializable data model pairing a preset parent link with an assignable resource link,
 * satisfying IPresetAssignment through its two overridden properties.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations map the properties to the keys "Parent" and "AssignableResource"; the
 * resource link is typed only as a general ResponseUrl.
 */
@Serializable
data class ShadeWithTiltOnlyPresetAssignmentModel(@SerialName("Parent") override val parent: LeapResource<PresetHref>,
                                                  @SerialName("AssignableResource") override val assignableResource: LeapResource<ResponseUrl>) : IPresetAssignment
