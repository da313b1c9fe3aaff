package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledInput

val lambda1: @Composable () -> Unit = { MultiZoneControlPreview() }

/**
 * Level plus color temperature only; current sits at the range's lower end, and stepping
 * 1400..10000 by 50 gives 173 selectable values.
 */
val lambda2: @Composable () -> Unit = {
    MultiZoneControl(
        level = LabeledInput(
            value = 50f,
            null,
            null
        ),
        tuning = null,
        miscControl = LabeledInput(
            value = CCTProperties(
                current = 1400,
                range = (1400..10000).step(50)
            ),
            {},
            null
        ),
        onChangeComplete = {}
    )
}

val lambda3: @Composable () -> Unit = {
    MultiZoneControl(
        level = LabeledInput(value = 50f, null, null),
        tuning = LabeledInput(
            value = Pair(0f, 0f),
            {},
            null
        ),
        miscControl = null,
        onChangeComplete = {}
    )
}

val lambda4: @Composable () -> Unit = {
    MultiZoneControl(
        level = LabeledInput(50f, null, null),
        tuning = null,
        miscControl = null,
        onChangeComplete = {}
    )
}

/**
 * Null level value with both tuning and a narrower CCT range: 1400..5000 by 50 gives 73 values.
 */
val lambda5: @Composable () -> Unit = {
    MultiZoneControl(
        level = LabeledInput(null, null, null),
        tuning = LabeledInput(
            value = Pair(0f, 0f),
            {},
            null
        ),
        miscControl = LabeledInput(
            value = CCTProperties(
                current = 1400,
                range = (1400..5000).step(50)
            ),
            {},
            null
        ),
        onChangeComplete = {}
    )
}

/**
 * Null level value and no optional controls, the sparsest combination previewed here.
 */
val lambda6: @Composable () -> Unit = {
    MultiZoneControl(
        level = LabeledInput(null, null, null),
        tuning = null,
        miscControl = null,
        onChangeComplete = {}
    )
}
