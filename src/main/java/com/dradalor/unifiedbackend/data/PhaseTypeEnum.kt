/*
 * Gives each library phase type a localized display label, and the exhaustive when forces a label
 * for every phase value.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.unifiedbackend.utility.L10n

val PhaseTypeEnum.phaseName: String
    get() = when(this){
        PhaseTypeEnum.Forward-> L10n.phaseForward()
        PhaseTypeEnum.Reverse-> L10n.phaseReverse()
        PhaseTypeEnum.AutoDetect-> L10n.phaseAutoDetect()
        PhaseTypeEnum.Center-> L10n.phaseCenter()
    }
