/*
 * Shows a circular progress spinner centered in a box, sized by the large dimension resource and
 * colored with the primary color id that ThemeResourceProvider returns.
 */
package com.dradalor.mmw.view.composables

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
fun ProgressIndicator(modifier: Modifier = Modifier) {
    // The caller's modifier goes on the box, not the spinner, so it sets the area in which the
    // spinner is centered.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(dimensionResource(id = R.dimen.large)),
            color = colorResource(id = ThemeResourceProvider.getColorPrimary())
        )
    }
}
