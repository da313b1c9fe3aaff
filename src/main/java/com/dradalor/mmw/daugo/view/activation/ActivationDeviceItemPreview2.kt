/*
 * Composable preview that places three ActivationDeviceItem calls in a Row. Each is labelled
 * "Foo", passes null for both the image and the third argument, and has a width of dpScaled(90).
 * The boolean pair steps through true/false, false/false and true/true, and each item receives its
 * own two no-op callback objects.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.dradalor.mmw.view.compose.dpScaled

internal object ActivationDeviceItemPreview2 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Items start at the leading edge and align at their tops, the same layout as the preview
        // that passes an image.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val width = dpScaled(90)
            ActivationDeviceItem(
                "Foo",
                null,
                null,
                true,
                false,
                ActivationDeviceItemPreview2Callback1,
                ActivationDeviceItemPreview2Callback2,
                width,
            )
            val width2 = dpScaled(90)
            ActivationDeviceItem(
                "Foo",
                null,
                null,
                false,
                false,
                ActivationDeviceItemPreview2Callback3,
                ActivationDeviceItemPreview2Callback4,
                width2,
            )
            val width3 = dpScaled(90)
            ActivationDeviceItem(
                "Foo",
                null,
                null,
                true,
                true,
                ActivationDeviceItemPreview2Callback5,
                ActivationDeviceItemPreview2Callback6,
                width3,
            )
        }
    }
}
