/*
 * Holds four fixed composable lambdas, each drawing one NLOAreaListViewSection row for an area
 * named Bedroom with a different mix of flags, so the row's states can be shown side by side. They
 * vary hasChild, isExpanded, isNLOEnabled and path. Each passes a toggle handler that ignores its
 * Boolean and a null expand/collapse handler, so no row reacts to input. Every row fills the width
 * and takes its end, top and bottom padding from the same resources. Only the start padding
 * differs: the first and fourth lambdas use default_minimum_height, and the second and third use
 * padding_extra_large.
 */
package com.dradalor.mmw.nlo.view.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R

/**
 * Because the lambdas are vals on an object, each is created once and the same instance is reused
 * wherever it is read. The third lambda's path has over twenty segments joined by " / ", one of
 * them a single very long name, so the row gets text far longer than the short "Root / Area1" used
 * by the other three. The fourth combines isExpanded true with hasChild false, a pairing none of
 * the other lambdas use.
 */
internal object ComposableSingletonsNaturalLightOptimizationAreaListViewKt {

    /**
     * Area row with children, expanded, NLO disabled.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        NLOAreaListViewSection(
            areaName = "Bedroom",
            hasChild = true,
            isExpanded = true,
            isNLOEnabled = false,
            onToggleNLOEnable = { changed: Boolean -> },
            onToggleExpandCollapseClick = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.default_minimum_height),
                    end = dimensionResource(R.dimen.large),
                    top = dimensionResource(R.dimen.extra_small),
                    bottom = dimensionResource(R.dimen.extra_small)
                ),
            path = "Root / Area1"
        )
    }

    /**
     * Area row with children, expanded, NLO enabled.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        NLOAreaListViewSection(
            areaName = "Bedroom",
            hasChild = true,
            isExpanded = true,
            isNLOEnabled = true,
            onToggleNLOEnable = { changed: Boolean -> },
            onToggleExpandCollapseClick = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.padding_extra_large),
                    end = dimensionResource(R.dimen.large),
                    top = dimensionResource(R.dimen.extra_small),
                    bottom = dimensionResource(R.dimen.extra_small)
                ),
            path = "Root / Area1"
        )
    }

    /**
     * Area row with children, collapsed, NLO enabled, with a very long path.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        NLOAreaListViewSection(
            areaName = "Bedroom",
            hasChild = true,
            isExpanded = false,
            isNLOEnabled = true,
            onToggleNLOEnable = { changed: Boolean -> },
            onToggleExpandCollapseClick = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.padding_extra_large),
                    end = dimensionResource(R.dimen.large),
                    top = dimensionResource(R.dimen.extra_small),
                    bottom = dimensionResource(R.dimen.extra_small)
                ),
            path = "Root / First Floor / Test / Test / Test / Test / Test / Test / Test / Test / ReallyLongAreaNameForLongAreaNameTest / Test / Test / Test / Test / Test / Test / Test / Test / Bedroom "
        )
    }

    /**
     * Area row without children, NLO disabled.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        NLOAreaListViewSection(
            areaName = "Bedroom",
            hasChild = false,
            isExpanded = true,
            isNLOEnabled = false,
            onToggleNLOEnable = { changed: Boolean -> },
            onToggleExpandCollapseClick = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.default_minimum_height),
                    end = dimensionResource(R.dimen.large),
                    top = dimensionResource(R.dimen.extra_small),
                    bottom = dimensionResource(R.dimen.extra_small)
                ),
            path = "Root / Area1"
        )
    }
}
