/*
 * Maps a detection group's JSON object through Jackson, linking camera and trigger group models,
 * href references for Follows and Parent, and an enable state.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.EnableStateEnum

/**
 * Every property is mutable and defaults to null, so the class can be built from partial JSON.
 */
data class LeapDetectionGroupModel(
        @field:JsonProperty("Follows")
        var follows: LeapHrefModel? = null,

        @field:JsonProperty("CameraGroup")
        var cameraGroup: LeapCameraGroupModel? = null,

        @field:JsonProperty("TriggerGroup")
        var triggerGroup: LeapTriggerGroupModel? = null,

        @field:JsonProperty("EnabledState")
        var enabledState: EnableStateEnum? = null,

        @field:JsonProperty("Parent")
        var parent: LeapHrefModel? = null
) : LeapHrefModel()
