package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.PresetHrefSerializer
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.common.url.base.ResponseUrlSerializer
import kotlinx.serialization.Serializable

/**
 * Same wire shape as the spectrum tuning assignment; renaming a property changes its serialized
 * key, breaking decoding.
 */
@Serializable
data class SwitchedPresetAssignmentModel(
    override val Parent: LeapResource<@Serializable(with = PresetHrefSerializer::class) PresetHref>,
    override val AssignableResource: LeapResource<@Serializable(with = ResponseUrlSerializer::class) ResponseUrl>,
) : IPresetAssignment
