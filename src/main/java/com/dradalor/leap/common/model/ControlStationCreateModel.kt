/*
 * Serializable creation data; lacking defaults, every field's key must be present when decoding.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer

import kotlinx.serialization.Serializable

@Serializable
data class ControlStationCreateModel (
    val Name: String,
    val AssociatedArea: LeapResource<@Serializable(with = AreaHrefSerializer::class) AreaHref>,
    val AssociatedGangedDevices: List<GangedDeviceCreateModel>
)
