/*
 * Extension functions that give each audio control color and sensitivity value its display text
 * from L10n.
 */
package com.dradalor.unifiedbackend.audio.l10n

import com.dradalor.unifiedbackend.audio.data.model.AudioControlColor
import com.dradalor.unifiedbackend.audio.data.model.AudioControlSensitivity
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The when has no else branch, so a new AudioControlColor entry fails to compile until it is
 * mapped here.
 */
fun AudioControlColor.localizedString(): String {
    return when (this) {
        AudioControlColor.Red -> L10n.lblColorRed()
        AudioControlColor.Green -> L10n.lblColorGreen()
        AudioControlColor.Blue -> L10n.lblColorBlue()
        AudioControlColor.Pink -> L10n.lblColorPink()
        AudioControlColor.Purple -> L10n.lblColorPurple()
        AudioControlColor.Rainbow -> L10n.lblColorRainbow()
    }
}

/**
 * This when is exhaustive too, so a new sensitivity level must be given a label here.
 */
fun AudioControlSensitivity.localizedString(): String {
    return when (this) {
        AudioControlSensitivity.High -> L10n.lblHigh()
        AudioControlSensitivity.Medium -> L10n.lblMedium()
        AudioControlSensitivity.Low -> L10n.lblLow()
    }
}
