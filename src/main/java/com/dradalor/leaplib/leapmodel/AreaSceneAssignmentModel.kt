/*
 * Holds one area scene assignment read by Jackson: its own href plus parent, assignable resource
 * and area scene links, all nullable.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class AreaSceneAssignmentModel(
        @field:JsonProperty("href")
        val href: String?,

        @field:JsonProperty("Parent")
        val parent: LeapHrefModel?,

        @field:JsonProperty("AssignableResource")
        val assignableResource: LeapHrefModel?,

        @field:JsonProperty("AreaScene")
        val areaScene: LeapHrefModel?)
