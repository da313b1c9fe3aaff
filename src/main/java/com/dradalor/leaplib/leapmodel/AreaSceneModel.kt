/*
 * Holds an area scene read by Jackson: a non-nullable href plus a nullable name, parent link and
 * preset link.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class AreaSceneModel(
        @field:JsonProperty("href")
        val href: String,

        @field:JsonProperty("Name")
        val name: String?,

        @field:JsonProperty("Parent")
        val parent: LeapHrefModel?,

        @field:JsonProperty("Preset")
        val preset: LeapHrefModel?
)
