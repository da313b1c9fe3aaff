/*
 * Holds an occupancy group's JSON fields through Jackson, each property bound to its capitalized
 * key. Every field is mutable, nullable and defaults to null, so keys left unset stay null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The ProgrammingModel key is held as an href model rather than a full programming model.
 */
data class LeapOccupancyGroupModel(
    @JsonProperty("href")
    var href: String? = null,
    @JsonProperty("ProgrammingType")
    var programmingType: String? = null,
    @JsonProperty("AssociatedAreas")
    var associatedAreas: List<LeapAreaAssociation>? = null,
    @JsonProperty("AssociatedSensors")
    var associatedSensors: List<LeapSensorAssociation>? = null,
    @JsonProperty("ProgrammingModel")
    var programmingModelHref: LeapHrefModel? = null,
    @JsonProperty("OccupiedActionSchedule")
    var occupiedActionSchedule: LeapScheduleModel? = null,
    @JsonProperty("UnoccupiedActionSchedule")
    var unoccupiedActionSchedule: LeapScheduleModel? = null
)
