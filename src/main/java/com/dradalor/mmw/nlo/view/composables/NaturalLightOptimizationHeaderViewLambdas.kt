/*
 * Holds two prebuilt composable lambdas that render NLOHeaderViewSection with the same label,
 * enabled state and padding. They differ only in the checked flag. Because padding is read through
 * dimensionResource, each lambda must be invoked inside a composition.
 */
package com.dradalor.mmw.nlo.view.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction

/**
 * Checked variant; the empty trailing lambda means any callback the section invokes does nothing.
 */
val headerSectionChecked = @Composable {
    NLOHeaderViewSection(
        header = LabeledAction("Natural Light Optimization"),
        enable = true,
        checked = true,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.large),
                end = dimensionResource(R.dimen.screen_margin),
                top = dimensionResource(R.dimen.medium),
                bottom = dimensionResource(R.dimen.medium)
            ),
    ) { }
}

/**
 * Unchecked counterpart of headerSectionChecked; keep label and padding in step when changing
 * either one.
 */
val headerSectionUnchecked = @Composable {
    NLOHeaderViewSection(
        header = LabeledAction("Natural Light Optimization"),
        enable = true,
        checked = false,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.large),
                end = dimensionResource(R.dimen.screen_margin),
                top = dimensionResource(R.dimen.medium),
                bottom = dimensionResource(R.dimen.medium)
            ),
    ) { }
}
