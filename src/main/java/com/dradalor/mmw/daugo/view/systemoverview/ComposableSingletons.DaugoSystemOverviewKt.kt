/*
 * Holds one fixed composable lambda that calls DaugoSystemOverview with hard-coded sample
 * arguments, so the screen can be shown without live data. The object keeps the lambda in a single
 * field, built once when the object is first accessed, and holds no other state.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

object `ComposableSingletons$DaugoSystemOverviewKt` {

    @JvmField
    val lambda_1: @Composable () -> Unit = {
        DaugoSystemOverview(
            "My New Home",
            LabeledAction<String>("Exit") {},
            1,
            0,
            5 to 6,
            "Select an area to add / activate devices.",
            { },
            listOf(
                DaugoAreaSelectionViewAreaRow(
                    name = "Kitchen",
                    isSelected = true,
                    expandRange = 3 to 4,
                    level = 0,
                    onClick = { }
                ),
                DaugoAreaSelectionViewAreaRow(
                    name = "Nested Area 1",
                    isSelected = true,
                    expandRange = 3 to 4,
                    level = 1,
                    onClick = { }
                ),
                DaugoAreaSelectionViewAreaRow(
                    name = "Nested Area 2 with a multiline name",
                    isSelected = null,
                    expandRange = 3 to 4,
                    level = 2,
                    onClick = { }
                ),
                DaugoAreaSelectionViewAreaRow(
                    name = "Dining Room",
                    isSelected = null,
                    expandRange = null,
                    level = 0,
                    onClick = { }
                )
            )
        )
    }
}
