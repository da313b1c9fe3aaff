/*
 * Serializable button record holding its number and optional references to a programming model and
 * parent button group.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ButtonGroupHref
import com.dradalor.leap.common.url.ProgrammingModelHref
import kotlinx.serialization.Serializable

/**
 * ButtonNumber has no default, so decoding fails when it is absent.
 */
@Serializable
data class ButtonModel(
    val ButtonNumber: Int,
    val ProgrammingModel: LeapResource<ProgrammingModelHref>? = null,
    val Parent: LeapResource<ButtonGroupHref>? = null,
)
