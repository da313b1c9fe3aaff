/*
 * Holds the "DetectionGroups" list, which callers must always pass, even as null, since it has no
 * default.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapPersonDetectionModel(
    @JsonProperty("DetectionGroups")
    var detectionGroups: List<LeapDetectionGroupModel>?
) : LeapHrefModel()
