/*
 * Holds the optional white-tuning range that Jackson binds from WhiteTuningLevelRange.
 */
package com.dradalor.leaplib.leapmodel.zone

import com.fasterxml.jackson.annotation.JsonProperty

data class ColorTuningProperties(

   @field:JsonProperty("WhiteTuningLevelRange")
   val whiteTuningLevelRange: WhiteTuningLevelRange?
)
