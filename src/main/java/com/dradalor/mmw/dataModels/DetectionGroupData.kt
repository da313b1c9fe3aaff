/*
 * Holds a detection group's hrefs and its enabled and night-only flags, and is Serializable for
 * Java serialization.
 */
package com.dradalor.mmw.dataModels

import java.io.Serializable

data class DetectionGroupData(
    val systemActionHref: String,
    val onlyAtNight: Boolean,
    val detectionGroupHref: String,
    val enabled: Boolean,
    val resourceGroupHref: String
): Serializable
