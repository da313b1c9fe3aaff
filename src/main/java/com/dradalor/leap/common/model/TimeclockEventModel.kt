/*
 * Carries an optional programming-model link whose href is serialized by
 * ProgrammingModelHrefSerializer inside LeapResource.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProgrammingModelHrefSerializer
import kotlinx.serialization.Serializable

/**
 * A missing key decodes as null.
 */
@Serializable
data class TimeclockEventModel(
    val ProgrammingModel: LeapResource<@Serializable(with = ProgrammingModelHrefSerializer::class) ProgrammingModelHref>? = null,
)
