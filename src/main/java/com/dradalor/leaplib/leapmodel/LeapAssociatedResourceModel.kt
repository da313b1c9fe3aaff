/*
 * Pairs a nullable resource link with this entry's own href, which defaults to null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapAssociatedResourceModel(
        @field:JsonProperty("href")
        val href: String? = null,

        @field:JsonProperty("Resource")
        val resource: LeapHrefModel?
)
