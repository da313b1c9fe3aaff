/*
 * Builds a MultiZoneControl with fixed inputs and empty callbacks. The CCT starts at the bottom of
 * its range: 1400..5000 in steps of 50 gives 73 allowed values (1400, 1450, … 5000).
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledInput

internal object `ComposableSingletons$MultiZoneControlKt` {
    internal val lambda_1 = @Composable {
        MultiZoneControl(
            intensity = LabeledInput(50f, null, null),
            color = LabeledInput(Pair(0f, 0f), {}, null),
            cct = LabeledInput(
                CCTProperties(
                    cct = 1400, range = 1400..5000 step 50
                ),
                {},
                null
            ),
            onControlComplete = {},
        )
    }
}
