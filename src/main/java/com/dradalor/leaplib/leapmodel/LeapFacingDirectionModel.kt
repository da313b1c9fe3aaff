/*
 * Holds the facing angle, read from the JSON "Degrees" key, as a mutable float.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapFacingDirectionModel (
    @JsonProperty("Degrees") var degrees: Float
)
