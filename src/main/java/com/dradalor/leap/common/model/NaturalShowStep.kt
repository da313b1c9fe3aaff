/*
 * Serializable step that holds a single Time value as its event time.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.time.Time
import kotlinx.serialization.Serializable

@Serializable
data class NaturalShowStep(
    val EventTime: Time
)
