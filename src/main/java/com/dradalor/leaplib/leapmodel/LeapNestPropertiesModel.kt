/*
 * Holds the structure ID and name, a token, an error list and person detection settings as mutable
 * fields that Jackson fills from JSON; each field is nullable and defaults to null, so partial
 * payloads still build.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapNestPropertiesModel(
        @field:JsonProperty("StructureID")
        var structureID: String? = null,
        @field:JsonProperty("StructureName")
        var structureName: String? = null,
        @field:JsonProperty("Token")
        var token: String? = null,
        @field:JsonProperty("Errors")
        var errors: List<LeapSystemErrorModel>? = null,
        @field:JsonProperty("PersonDetection")
        var personDetection: LeapPersonDetectionModel? = null
)
