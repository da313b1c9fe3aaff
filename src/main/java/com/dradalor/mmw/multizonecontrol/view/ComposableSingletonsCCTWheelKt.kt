/*
 * Holds two ready-made composable lambdas, each built once by composableLambdaInstance with a
 * fixed key and tracked set to false, then cast to a plain composable function type. The first
 * shows a LabelPin with the text 5000. The second keeps three remembered integer states and lays
 * out three CCTWheels in a Column. Each wheel writes its new value back into its own state through
 * onCCTChange.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.dpScaled

@Suppress("SpellCheckingInspection")
object `ComposableSingletons$CCTWheelKt` {

    //<editor-fold desc="lambda-1">
    @Suppress("FunctionName")
    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        key = 83388230,
        tracked = false,
        block = @Composable {
            // Shows the pin alone with a fixed label, with no state and no callback.
            LabelPin(label = "5000")
        },
    ) as @Composable () -> Unit
    //</editor-fold>

    //<editor-fold desc="lambda-2">
    @Suppress("PropertyName", "FunctionName")
    internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        key = 1771584224,
        tracked = false,
        block = @Composable {
            // Each wheel has its own remembered state, so the three values change on their own and
            // survive recomposition. The starting values 1000, 6000 and 10000 sit at the lower
            // end, inside and at the upper end of their ranges.
            var cct1 by remember { mutableIntStateOf(1000) }
            var cct2 by remember { mutableIntStateOf(6000) }
            var cct3 by remember { mutableIntStateOf(10000) }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 1000..5000 step 50 gives 1000, 1050, … up to 5000, which is 81 values, and the
                // state starts on the first one.
                CCTWheel(
                    modifier = Modifier.requiredSize(308.dpScaled()),
                    cct = cct1,
                    cctRange = 1000..5000 step 50,
                    onCCTChange = { cct1 = it },
                )
                // Each gap is 15 scaled dp, and requiredSize holds every wheel at 308 scaled dp
                // whatever the Column allows.
                Spacer(modifier = Modifier.height(height = 15.dpScaled()))
                // 1400..10000 step 50 gives (10000 - 1400) / 50 + 1 = 173 values ending exactly on
                // 10000. The start value 6000 is one of them because 4600 is a multiple of 50.
                CCTWheel(
                    modifier = Modifier.requiredSize(308.dpScaled()),
                    cct = cct2,
                    cctRange = 1400..10000 step 50,
                    onCCTChange = { cct2 = it },
                )
                Spacer(modifier = Modifier.height(height = 15.dpScaled()))
                // 5000..10000 step 50 holds 101 values, and the state starts on the last one,
                // 10000.
                CCTWheel(
                    modifier = Modifier.requiredSize(308.dpScaled()),
                    cct = cct3,
                    cctRange = 5000..10000 step 50,
                    onCCTChange = { cct3 = it },
                )
            }
        },
    ) as @Composable () -> Unit
    //</editor-fold>

}
