/*
 * Holds a serializable programming model: a required href plus an optional preset resource, with
 * each href type encoded through its own custom serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.PresetHrefSerializer
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProgrammingModelHrefSerializer

import kotlinx.serialization.Serializable

/**
 * Preset defaults to null, so input without it still decodes.
 */
@Serializable
data class ProgrammingModel(
    @Serializable(with = ProgrammingModelHrefSerializer::class)
    val href: ProgrammingModelHref,

    /**
     * The Preset resource
     */
    val Preset: LeapResource<@Serializable(with = PresetHrefSerializer::class) PresetHref,>? = null,
)
