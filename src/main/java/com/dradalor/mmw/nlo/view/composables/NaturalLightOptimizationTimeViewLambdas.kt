/*
 * Holds one composable lambda that renders NLOTimeViewSection with fixed start and end
 * LabeledActions whose action lambdas are empty, so invoking either does nothing.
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
 * Unlike the header sections, end padding uses R.dimen.large rather than screen_margin, which
 * gives equal horizontal insets.
 */
val timeSectionContent = @Composable {
    NLOTimeViewSection(
        startTime = LabeledAction("Sunrise", "Start Time") { },
        endTime = LabeledAction("Sunset", "End Time") { },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.large),
                end = dimensionResource(R.dimen.large),
                top = dimensionResource(R.dimen.medium),
                bottom = dimensionResource(R.dimen.medium)
            ),
    )
}
