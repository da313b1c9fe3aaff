package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledInput

val lambda1: @Composable () -> Unit = { MultiZoneControlPreview() }

/**
 * Intensity plus color temperature only; the cct sits at the range's lower end, and stepping
 * 1400..10000 by 50 gives 173 selectable values.
 */
val lambda2: @Composable () -> Unit = {
    MultiZoneControl(
        intensity = LabeledInput(
            value = 50f,
            null,
            null
        ),
        color = null,
        cct = LabeledInput(
            value = CCTProperties(
                cct = 1400,
                range = (1400..10000).step(50)
            ),
            {},
            null
        ),
        onControlComplete = {}
    )
}

val lambda3: @Composable () -> Unit = {
    MultiZoneControl(
        intensity = LabeledInput(value = 50f, null, null),
        color = LabeledInput(
            value = Pair(0f, 0f),
            {},
            null
        ),
        cct = null,
        onControlComplete = {}
    )
}

val lambda4: @Composable () -> Unit = {
    MultiZoneControl(
        intensity = LabeledInput(50f, null, null),
        color = null,
        cct = null,
        onControlComplete = {}
    )
}

/**
 * Null intensity value with both color and a narrower CCT range: 1400..5000 by 50 gives 73 values.
 */
val lambda5: @Composable () -> Unit = {
    MultiZoneControl(
        intensity = LabeledInput(null, null, null),
        color = LabeledInput(
            value = Pair(0f, 0f),
            {},
            null
        ),
        cct = LabeledInput(
            value = CCTProperties(
                cct = 1400,
                range = (1400..5000).step(50)
            ),
            {},
            null
        ),
        onControlComplete = {}
    )
}

/**
 * Null intensity value and no optional controls, the sparsest combination previewed here.
 */
val lambda6: @Composable () -> Unit = {
    MultiZoneControl(
        intensity = LabeledInput(null, null, null),
        color = null,
        cct = null,
        onControlComplete = {}
    )
}
