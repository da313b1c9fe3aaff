/*
 * Shows a full-width clickable row with a text label and a tinted chevron, and keeps the label in
 * sync with a live `BasicAttribute<String>`. An observer registered in a `DisposableEffect` copies
 * each delivered value into Compose state, which recomposes the `Text`. The observer is removed
 * when the effect is disposed. A tap on anywhere in the row is forwarded as `Unit` to a second
 * attribute's `input`.
 */
package com.dradalor.mmw.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

/**
 * The two weights add up to 1, so the text takes 85% of the row's width and the chevron takes 15%.
 */
private const val CHEVRON_WEIGHT = 0.15F
private const val TEXT_WEIGHT = 0.85F

@Composable
fun RowWithTextAndChevronView(
    textAttribute: BasicAttribute<String, *>,
    onRowClickBasicAttribute: BasicAttribute<Unit, *>
) {
    val accessModeState = remember {
        mutableStateOf(textAttribute.data.mode)
    }

    // The label shows an empty string until the observer first delivers data.
    val textState = remember {
        mutableStateOf("")
    }

    // The observer is attached once and removed when the row leaves the composition.
    DisposableEffect(textAttribute) {
        // Because the effect is keyed on `textAttribute`, passing a different attribute instance
        // disposes this observer and registers a new one. The observer is never duplicated.
        val removable = textAttribute.observe { attrData: BasicData<String, *> ->
            accessModeState.value = attrData.mode
            textState.value = attrData.value
        }
        onDispose { removable.remove() }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = {
                    onRowClickBasicAttribute.input(Unit)
                }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = textState.value,
            modifier = Modifier
                .weight(TEXT_WEIGHT)
                .align(Alignment.CenterVertically)
                .padding(
                    horizontal = dimensionResource(
                        R.dimen.screen_margin_large
                    ), vertical = dimensionResource(R.dimen.screen_padding)
                ),
            style = MaterialTheme.typography.bodyLarge
        )

        // The `SrcIn` tint keeps the drawable's shape and replaces its colours with the theme's
        // primary colour.
        Image(
            painter = painterResource(id = R.drawable.chevron),
            contentDescription = null,
            modifier = Modifier
                .weight(CHEVRON_WEIGHT)
                .width(dimensionResource(R.dimen.chevron_more_width))
                .height(height = dimensionResource(R.dimen.chevron_more_height))
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(
                colorResource(id = ThemeResourceProvider.getColorPrimary()),
                BlendMode.SrcIn
            )
        )
    }
}
