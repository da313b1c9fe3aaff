/*
 * Draws a circular spinner centered in a Box, taking its color from the resource id that
 * ThemeResourceProvider.getColorPrimary returns instead of from MaterialTheme.
 */
package com.dradalor.mmw.view.deprecated

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider

@Composable
@Deprecated("does not support MaterialTheme. Use LDS Progress Indicator instead")
fun ProgressIndicator(modifier: Modifier = Modifier) {
    // The caller's modifier sizes the Box, while the spinner keeps the fixed R.dimen.large size
    // and stays centered in it.
    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        CircularProgressIndicator(
            modifier = Modifier.size(dimensionResource(id = R.dimen.large)),
            color = colorResource(id = ThemeResourceProvider.getColorPrimary())
        )
    }
}
