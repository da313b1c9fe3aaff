/*
 * Serializable model with one mutable EnabledState field of type LeapEnabledStateEnum, which
 * callers can reassign after construction.
 */
package com.dradalor.unifiedbackend.ledsettings.datasource.leap.model

import com.dradalor.unifiedbackend.leap.common.LeapEnabledStateEnum
import kotlinx.serialization.Serializable

@Serializable
data class LeapSingleLedSettingsModel(
    var EnabledState: LeapEnabledStateEnum,
)
