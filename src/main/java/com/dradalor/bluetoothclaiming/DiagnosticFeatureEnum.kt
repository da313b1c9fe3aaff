/*
 * Names diagnostic features, each tied to a bit index limited to 0..31; these three use bits 0, 1
 * and 2.
 */
package com.dradalor.bluetoothclaiming

import androidx.annotation.IntRange

// indexable from lsb to msb
enum class DiagnosticFeatureEnum(
    @IntRange(from = 0, to = 31) internal val bitIndex: Int,
) {
    OOB_WITHOUT_AUTHENTICATION(0x0),
    OOB_WITH_AUTH_SIMON_SAYS_COLOR(0x1),
    OOB_WITH_AUTH_SIMON_SAYS_COLOR_BLIND(0x2),
}
