/*
 * Three sensitivity levels for audio control, each with a localized label.
 */
package com.dradalor.unifiedbackend.audio.data.model

enum class AudioControlSensitivity {
    Low,
    Medium,
    High
}
