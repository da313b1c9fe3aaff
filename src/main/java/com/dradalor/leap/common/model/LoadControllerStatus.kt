/*
 * Holds a serializable status entry whose href is always required, while the load controller
 * resource and the error are optional and default to null when missing from the input.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefSerializer
import com.dradalor.leap.common.url.LoadControllerHrefStatus
import com.dradalor.leap.common.url.LoadControllerHrefStatusSerializer

import kotlinx.serialization.Serializable

/**
 * The type argument of LoadController is serialized with LoadControllerHrefSerializer, so that
 * href uses its own custom encoding.
 */
@Serializable
data class LoadControllerStatus(
    @Serializable(with = LoadControllerHrefStatusSerializer::class)
    val href: LoadControllerHrefStatus,
    val LoadController: LeapResource<@Serializable(with = LoadControllerHrefSerializer::class) LoadControllerHref>? = null,
    val ErrorStatus: Error? = null,
)
