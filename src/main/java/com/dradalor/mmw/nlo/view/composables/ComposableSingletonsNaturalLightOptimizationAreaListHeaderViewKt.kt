/*
 * Holds one fixed composable lambda that draws ListHeaderWithEnableDisableSection at full width,
 * with start, end and bottom padding read from dimension resources. It passes an enable/disable
 * callback that does nothing, so using the header's control changes no state.
 */
package com.dradalor.mmw.nlo.view.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R

/**
 * Padding is looked up from resources each time the lambda composes, so it follows the current
 * configuration rather than a value captured once.
 */
internal object ComposableSingletonsNaturalLightOptimizationAreaListHeaderViewKt {

    /**
     * List header with the enable/disable section and a no-op click handler.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ListHeaderWithEnableDisableSection(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.large),
                    end = dimensionResource(R.dimen.small),
                    bottom = dimensionResource(R.dimen.extra_small)
                ),
            enableDisableNloCallback = {}
        )
    }
}
