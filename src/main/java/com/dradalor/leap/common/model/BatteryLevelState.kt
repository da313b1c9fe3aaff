/*
 * Serializable battery condition (Good, Bad or Unknown), encoded by constant name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
enum class BatteryLevelState {
    Good,
    Bad,
    Unknown,
}
