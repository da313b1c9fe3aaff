/*
 * Serializable zone category: a nullable type decoded through SafeZoneTypeSerializer, plus whether
 * the zone is a light.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.constants.SafeZoneTypeSerializer
import com.dradalor.leap.zone.constants.ZoneCategoryType

import kotlinx.serialization.Serializable

@Serializable
data class ZoneCategory(
  @Serializable(with = SafeZoneTypeSerializer::class)
  val Type: ZoneCategoryType?,
  val IsLight: Boolean,
)
