/*
 * Maps a LEAP zone scene's Name, Parent and SortOrder keys onto nullable properties.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key Parent is bound to zoneHref.
 */
data class LeapZoneSceneModel(
    @field:JsonProperty("Name")
    val name: String?,
    @field:JsonProperty("Parent")
    val zoneHref: LeapHrefModel?,
    @field:JsonProperty("SortOrder")
    val sortOrder: Int?
) : LeapHrefModel()
