/*
 * Lays out six ActivationDeviceItem cells in a Compose preview, in two rows of three, so their
 * badge and state combinations can be compared side by side. Every cell shares the same image,
 * label, 90-unit scaled width and empty click and long-press handlers. Only the badge, isEnabled
 * and isActivated change from cell to cell. The badge is either null or a Pair of a BadgeType and
 * a nullable BorderStroke.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

@Preview
@Composable
private fun ActivationDeviceItemPreviewContent() {
    // One image is reused for all six items so that the only visible differences are badge,
    // enabled and activated state.
    val deviceActivationImage = DeviceActivationImage.SunnataDimmer

    // The column stacks the enabled row above the disabled row.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // These three enabled items get their badges from borderedBadge() on each
        // DeviceAssignability value, and only the ASSIGNED item sets isActivated to true.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Device item that cannot be assigned
            ActivationDeviceItem(
                bottomLabel = "Foo",
                icon = deviceActivationImage,
                badge = DeviceAssignability.NOT_ASSIGNABLE.borderedBadge(),
                isEnabled = true,
                isActivated = false,
                onClick = {},
                onLongPress = {},
                width = dpScaled(90)
            )
            // Device item that can be assigned
            ActivationDeviceItem(
                bottomLabel = "Foo",
                icon = deviceActivationImage,
                badge = DeviceAssignability.ASSIGNABLE.borderedBadge(),
                isEnabled = true,
                isActivated = false,
                onClick = {},
                onLongPress = {},
                width = dpScaled(90)
            )

            // Device item that is already assigned
            ActivationDeviceItem(
                bottomLabel = "Foo",
                icon = deviceActivationImage,
                badge = DeviceAssignability.ASSIGNED.borderedBadge(),
                isEnabled = true,
                isActivated = true,
                onClick = {},
                onLongPress = {},
                width = dpScaled(90)
            )
        }

        // Every item in this row passes isEnabled = false and builds its badge Pair by hand
        // instead of taking it from DeviceAssignability.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The border half of the pair is null, so a small badge in the primary colour is
            // paired with no stroke.
            ActivationDeviceItem(
                bottomLabel = "Foo",
                icon = deviceActivationImage,
                badge = Pair(BadgeType.Small(MaterialTheme.colorScheme.primary), null),
                isEnabled = false,
                isActivated = false,
                onClick = {},
                onLongPress = {},
                width = dpScaled(90)
            )

            // Pairs an error badge with a 3 dp stroke in the theme's onError colour;
            // MaterialTheme.colorScheme is read here, so this must stay inside composition.
            ActivationDeviceItem(
                bottomLabel = "Foo",
                icon = deviceActivationImage,
                badge = Pair(
                    BadgeType.error("👍"),
                    BorderStroke(
                        3.dp,
                        MaterialTheme.colorScheme.onError
                    )
                ),
                isEnabled = false,
                isActivated = false,
                onClick = {},
                onLongPress = {},
                width = dpScaled(90)
            )

            // Passing badge = null shows an item with no badge at all while it is disabled yet
            // activated.
            ActivationDeviceItem(
                bottomLabel = "Foo",
                icon = deviceActivationImage,
                badge = null,
                isEnabled = false,
                isActivated = true,
                onClick = {},
                onLongPress = {},
                width = dpScaled(90)
            )

        }
    }
}
