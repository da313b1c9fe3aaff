package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl

import kotlinx.serialization.Serializable

/**
 * Ties a preset (Parent) to the resource it applies to; AssignableResource accepts any
 * ResponseUrl.
 */
@Serializable
data class WhiteTuningPresetAssignmentModel(override val Parent:
                                            LeapResource<PresetHref>,
                                            override val AssignableResource:
                                            LeapResource<ResponseUrl>,) : IPresetAssignment
