/*
 * Supplies a reusable lazy-list item body that shows the multi-zone selection banner string in the
 * theme's displaySmall style.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled

/**
 * The two padding calls add up, leaving 24 scaled units on each side, 24 above and 8 below.
 */
val multiZoneSelectionBanner: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.multizone_selection_banner_message),
        style = MaterialTheme.typography.displaySmall,
        modifier = Modifier
            .padding(horizontal = dpScaled(24))
            .padding(top = dpScaled(24), bottom = dpScaled(8))
    )
}
