/*
 * Serializable single-field record holding a PhaseTypeEnum value under the JSON key
 * PhaseControlType.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.data.PhaseTypeEnum

import kotlinx.serialization.Serializable

@Serializable
data class PhaseControlLoadControllerProperties(
    val PhaseControlType: PhaseTypeEnum
)
