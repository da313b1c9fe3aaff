/*
 * Describes one service entry with its structure ID, name, enum type, nested properties and
 * errors, all mutable and nullable for Jackson.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.ServiceTypeEnum

/**
 * The JSON key here is StructureId, while the properties model reads StructureID, so the two are
 * matched separately.
 */
data class LeapNestServiceModel (
        @field:JsonProperty("StructureId")
        var structureId: String? = null,
        @field:JsonProperty("Name")
        var name: String? = null,
        @field:JsonProperty("Type")
        var type: ServiceTypeEnum? = null,
        @field:JsonProperty("NestProperties")
        var nestProperties: LeapNestPropertiesModel? = null,
        @field:JsonProperty("Errors")
        var errors: List<LeapSystemErrorModel>? = null
): LeapHrefModel()
