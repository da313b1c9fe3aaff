/*
 * Shows an activated-versus-total device count as text, coloured by how far activation has
 * progressed. The caller supplies both counts, and this code only formats them and picks a theme
 * colour.
 */
package com.dradalor.mmw.daugo.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

@Composable
fun ActivationDeviceCountView(
    activatedDevices: Int,
    totalDevices: Int,
    modifier: Modifier = Modifier,
) {
    val text = "$activatedDevices / $totalDevices"

    // The checks run in order, so zero activated wins even when the total is also zero: 0 / 0 uses
    // onSurface. 2 / 4 gives warning, and any count at or above the total gives success.
    val color = when {
        activatedDevices == 0 -> MaterialTheme.colorScheme.onSurface
        activatedDevices < totalDevices -> MaterialThemeExtended.colors.warning
        else -> MaterialThemeExtended.colors.success
    }

    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * Stacks one sample of each colour case, 0/2, 2/4 and 4/4, in a single column.
 */
@LightAndDarkPreview
@Composable
private fun ActivationDeviceCountViewPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ActivationDeviceCountView(
            activatedDevices = 0,
            totalDevices = 2,
        )

        ActivationDeviceCountView(
            activatedDevices = 2,
            totalDevices = 4,
        )

        ActivationDeviceCountView(
            activatedDevices = 4,
            totalDevices = 4,
        )
    }
}
