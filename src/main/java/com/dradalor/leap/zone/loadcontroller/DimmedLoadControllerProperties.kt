/*
 * Holds a dimmed load controller's serializable settings: an optional tuning-settings resource,
 * its load type and its phase control type.
 */
package com.dradalor.leap.zone.loadcontroller

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.LoadTypeEnumSafeSerializer
import com.dradalor.leap.data.PhaseTypeEnum
import kotlinx.serialization.Serializable

/**
 * PhaseControlType has no default, so decoding needs it present.
 */
@Serializable
class DimmedLoadControllerProperties (
    val TuningSettings: LeapResource<TuningSettingsHref>? = null,
    @Serializable(with = LoadTypeEnumSafeSerializer::class)
    val LoadType: LoadTypeEnum?,
    val PhaseControlType: PhaseTypeEnum
): ILoadControllerProperties
