/*
 * Supplies four composable lambdas: two render nothing, one shows the DIMMER_MINI constant's name,
 * and one shows a hint above an adaptive grid holding an ActivationDeviceItem for every
 * DeviceActivationImage entry.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

internal val ActivationDeviceItemLambda1: @Composable () -> Unit = {}
internal val ActivationDeviceItemLambda2: @Composable () -> Unit = {}
/**
 * The text is the enum constant's name exactly as it is declared.
 */
internal val ActivationDeviceItemLambda3: @Composable () -> Unit = { ->
Text("${DeviceActivationImage.DIMMER_MINI.name}")
}
internal val ActivationDeviceItemLambda4: @Composable () -> Unit = { ->
    // Grid showing an item for every device activation image
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "Use interactive preview to scroll through all types")
        // Adaptive columns fit as many cells as the width allows, each at least dpScaled(90) wide,
        // and share any leftover space among them.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(dpScaled(90)),
        ) {
            // There is one cell per enum constant in declaration order, and each receives the
            // entry's name along with the entry itself.
            items(DeviceActivationImage.entries) {
                ActivationDeviceItem(
                    it.name,
                    it,
                    null,
                    true,
                    false,
                    {},
                    {},
                    dpScaled(90),
                )
            }
        }
    }
}
