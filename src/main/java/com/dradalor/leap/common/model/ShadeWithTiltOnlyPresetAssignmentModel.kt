package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so keep this exact capitalization.
 */
@Serializable
data class ShadeWithTiltOnlyPresetAssignmentModel(override val Parent: LeapResource<PresetHref>,
                                                  override val AssignableResource: LeapResource<ResponseUrl>) : IPresetAssignment
