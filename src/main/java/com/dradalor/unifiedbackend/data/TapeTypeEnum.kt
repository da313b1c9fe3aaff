/*
 * Gives each library tape type its localized display label, and the exhaustive when means a new
 * tape type needs a label here.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.utility.L10n

val TapeType.tapeName: String
    get() = when(this){
        TapeType.SoftWhite-> L10n.lblSoftWhite()
        TapeType.Daylight-> L10n.lblDayLight()
        TapeType.BrightWhite-> L10n.lblBrightWhite()
        TapeType.RGBTunableWhite-> L10n.lblRgbTunableWhite()
    }
