package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * the model class mapped to an button engraving
 * in a LEAP bridge.
 */

data class LeapButtonEngravingModel(

    @field:JsonProperty("Text")
    val text: String?
)
