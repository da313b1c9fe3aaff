/*
 * Builds one composable block that shows DeviceContainerView at full width with data holding only
 * a message text and a false flag.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

internal object ComposableSingletonsDeviceContainerViewComposeKt1 {
    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(613414450, false) @Composable {
        // Nine of the eleven arguments are null; the two line breaks split the message into three
        // lines, with "or" alone in the middle.
        DeviceContainerView(
            DeviceContainerViewData(
                null,
                null,
                null,
                null,
                null,
                null,
                "Select a device or zone from below\nor\nDirectly press and hold a device button.",
                false,
                null,
                null,
                null
            ), Modifier.fillMaxWidth()
        )
    } as @Composable () -> Unit
}
