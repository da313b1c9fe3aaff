/*
 * Holds one required scene link, read from the JSON "CurrentScene" key.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapGoToSceneParametersModel (
    @JsonProperty("CurrentScene") val currentScene: LeapHrefModel
)
