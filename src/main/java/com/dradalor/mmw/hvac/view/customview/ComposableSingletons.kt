/*
 * Holds a shared composable lambda for lazy-list items that adds blank vertical space.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R

internal object ComposableSingletons {
    /**
     * The gap's height comes from the large screen margin dimension resource.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screen_margin_large))) }
}
