/*
 * Draws a single line of localized text that tells the user to choose the type of device to add.
 * It is padded by 24 scaled units on all sides and uses the theme's body style and on-background
 * colour.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The heading above the product catalogue's rows: what to choose.
 */
@Composable
fun DeviceCategoryHeaderView() {
    Text(
        text = L10n.lblChooseAddDeviceType(),
        modifier = Modifier.padding(all = dpScaled(24)),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onBackground
    )
}
