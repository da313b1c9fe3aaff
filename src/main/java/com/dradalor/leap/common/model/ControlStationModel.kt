/*
 * Carries one control station for kotlinx.serialization, with href and the optional area link each
 * encoded through their own serializers.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlStationHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Property names serve as wire keys; missing area or ganged-device keys decode to null.
 */
@Serializable
data class ControlStationModel(
    @Serializable(with = ControlStationHrefSerializer::class)
    val href: ControlStationHref,
    val Name: String,
    val AssociatedArea: LeapResource<@Serializable(with = AreaHrefSerializer::class) AreaHref>? = null,
    val AssociatedGangedDevices: List<GangedDeviceModel>? = null,
)
