/*
 * Color options for audio control; localizedString maps each to a label.
 */
package com.dradalor.unifiedbackend.audio.data.model

enum class AudioControlColor {
    Rainbow,
    Red,
    Blue,
    Green,
    Purple,
    Pink
}
