/*
 * Serializable button group record whose href goes through a custom serializer and which may
 * reference a parent device.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ButtonGroupHref
import com.dradalor.leap.common.url.ButtonGroupHrefSerializer
import com.dradalor.leap.common.url.DeviceHref
import kotlinx.serialization.Serializable

/**
 * Parent and ProgrammingType default to null, so input that omits them still decodes.
 */
@Serializable
data class ButtonGroupModel(
    @Serializable(with = ButtonGroupHrefSerializer::class) val href: ButtonGroupHref,
    val Parent: LeapResource<DeviceHref>? = null,
    val ProgrammingType: ButtonGroupProgrammingType? = null,
)
