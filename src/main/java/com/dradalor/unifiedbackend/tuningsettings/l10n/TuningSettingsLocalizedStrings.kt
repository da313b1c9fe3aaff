/*
 * Maps each TuningType to a localized label from L10n, either the short end name or the trim
 * title.
 */
package com.dradalor.unifiedbackend.tuningsettings.l10n

import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.utility.L10n

fun TuningType.localizedString(): String {
    // The when must cover every enum value, so adding a TuningType breaks compilation until both
    // functions get a branch.
    return when (this) {
        TuningType.HighEnd -> L10n.lblHighEnd()
        TuningType.LowEnd -> L10n.lblLowEnd()
    }
}

fun TuningType.localizedTrimTitleString(): String {
    return when (this) {
        TuningType.HighEnd -> L10n.lblHighEndTrim()
        TuningType.LowEnd -> L10n.lblLowEndTrim()
    }
}
