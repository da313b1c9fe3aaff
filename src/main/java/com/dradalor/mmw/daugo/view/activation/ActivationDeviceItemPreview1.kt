/*
 * Renders three ActivationDeviceItem calls side by side in one Row as a composable preview, all
 * sharing one DeviceActivationImage, a null third argument and a width of dpScaled(90). Labels
 * grow from "1" to a very long string, and the two boolean arguments run through true/false,
 * false/false and true/true, so each pair appears once. Every item gets its own two callback
 * objects, each of which does nothing.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

internal object ActivationDeviceItemPreview1 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arrangement.Start packs the items from the leading edge, and Alignment.Top lines them up
        // at their tops, so items of unequal height share one top edge.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val deviceActivationImage = DeviceActivationImage.SunnataKeypad3BRL
            val width = dpScaled(90)
            ActivationDeviceItem(
                "1",
                deviceActivationImage,
                null,
                true,
                false,
                ActivationDeviceItemPreview1Callback1,
                ActivationDeviceItemPreview1Callback2,
                width,
            )
            val width2 = dpScaled(90)
            ActivationDeviceItem(
                "Foo with a long name",
                deviceActivationImage,
                null,
                false,
                false,
                ActivationDeviceItemPreview1Callback3,
                ActivationDeviceItemPreview1Callback4,
                width2,
            )
            val width3 = dpScaled(90)
            ActivationDeviceItem(
                "Foo with the longest name everrrr",
                deviceActivationImage,
                null,
                true,
                true,
                ActivationDeviceItemPreview1Callback5,
                ActivationDeviceItemPreview1Callback6,
                width3,
            )
        }
    }
}
