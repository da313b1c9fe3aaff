/*
 * Holds a virtual button's programmed flag and an optional programming-model reference that
 * defaults to null, so input without that key still decodes.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ProgrammingModelHref
import kotlinx.serialization.Serializable

@Serializable
data class VirtualButtonModel(
    val IsProgrammed: Boolean,
    val ProgrammingModel: LeapResource<ProgrammingModelHref>? = null,
)
