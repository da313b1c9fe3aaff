/*
 * Serializable holder for one optional level state, which decodes to null when its key is absent.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class BatteryStatus(
    val LevelState: BatteryLevelState? = null,
)
