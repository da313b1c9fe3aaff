/*
 * Serializable link between a preset reference and the resource it is assigned to, exposed through
 * the IPresetAssignment interface.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl

import kotlinx.serialization.Serializable

/**
 * Wire keys are "Parent" and "AssignableResource", not the Kotlin property names.
 */
@Serializable
data class WhiteTuningPresetAssignmentModel(@SerialName("Parent") override val parent:
                                            LeapResource<PresetHref>,
                                            @SerialName("AssignableResource") override val assignableResource:
                                            LeapResource<ResponseUrl>,) : IPresetAssignment
