/*
 * Command kinds, serialized by constant name, so renaming one changes the encoded value.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
public enum class CommandTypeEnum {
    GoToDimmedLevel,
    GoToGroupLightingLevel,
    GoToSpectrumTuningLevel,
    StartIdentify,
    StopIdentify,
}
