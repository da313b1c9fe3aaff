/*
 * Renders one row for a load controller: a text-and-chevron cell on the left, a vertical divider,
 * and a square identify button on the right. The button reflects the controller's isIdentifying
 * live attribute. Its state is first read from the attribute's current data, then kept current by
 * an observer that stays registered while the composable is on screen. Tapping the button toggles
 * the attribute, but the colors change only when the observer reports the new value back.
 */
package com.dradalor.mmw.tuningsettings.customview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.RowWithTextAndChevronView
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.tuningsettings.lag.LoadControllerLAG

/**
 * The two weights add up to 1. The text column therefore gets 85% of the width left over after the
 * unweighted divider, and the icon column gets the other 15%.
 */
private const val TEXT_AND_CHEVRON_WEIGHT = 0.85F
private const val IDENTIFY_ICON_WEIGHT = 0.15F

@Composable
fun LoadControllerRowView(loadControllerLAG: LoadControllerLAG) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .weight(TEXT_AND_CHEVRON_WEIGHT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RowWithTextAndChevronView(
                loadControllerLAG.name,
                loadControllerLAG.exploreTrimSettings
            )
        }
        // The divider has the fixed height extra_large and is centered vertically. Because the row
        // aligns to the top, this keeps the divider level with the centered button even when the
        // text cell is taller.
        DividerComponent(
            axis = DividerAxis.VERTICAL,
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(id = R.dimen.double_smallest)
                )
                .height(dimensionResource(id = R.dimen.extra_large))
                .align(alignment = Alignment.CenterVertically)
        )
        Column(
            modifier = Modifier
                .weight(IDENTIFY_ICON_WEIGHT)
                .align(alignment = Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember keeps these starting values across recompositions. After the first
            // composition, only the observer in the DisposableEffect below writes to these two
            // states.
            val identifyAccessMode = remember {
                mutableStateOf((loadControllerLAG.isIdentifying.data as BasicData<Boolean, Unit>).mode)
            }
            val isIdentifying = remember {
                mutableStateOf((loadControllerLAG.isIdentifying.data as BasicData<Boolean, Unit>).value)
            }
            // The effect is keyed on loadControllerLAG, so passing a different controller disposes
            // the old effect and registers a new observer. onDispose removes the subscription, so
            // a row that leaves composition stops receiving updates.
            DisposableEffect(loadControllerLAG) {
                val removable = loadControllerLAG.isIdentifying.observe {
                    identifyAccessMode.value = it.mode
                    isIdentifying.value = it.value
                }
                onDispose { removable.remove() }
            }

            val iconColor: Color
            val primaryColor: Color
            // While identifying, the button uses a primary fill and a background-colored flash
            // icon. Otherwise it uses a secondary fill and an onSurfaceVariant icon. The border
            // always takes the same color as the fill.
            if (isIdentifying.value) {
                iconColor = MaterialTheme.colorScheme.primary
                primaryColor = MaterialTheme.colorScheme.background
            } else {
                iconColor = MaterialTheme.colorScheme.secondary
                primaryColor = MaterialTheme.colorScheme.onSurfaceVariant
            }
            val buttonBorderStroke = BorderStroke(dimensionResource(id = R.dimen.super_small), iconColor)
            val identifyButtonModifier = Modifier
                .padding(dimensionResource(id = R.dimen.small))
                .size(width = dimensionResource(id = R.dimen.medium_large), height = dimensionResource(id = R.dimen.medium_large))
                .align(alignment = Alignment.CenterHorizontally)
            // The click handler only calls toggle and leaves the local state alone. Any visual
            // change waits for the observer callback.
            OutlinedButton(
                onClick = {
                    loadControllerLAG.isIdentifying.toggle()
                },
                contentPadding = PaddingValues(0.dp),
                modifier = identifyButtonModifier,
                border = buttonBorderStroke,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = iconColor
                )
            ) {
                // The SrcIn tint keeps the drawable's alpha shape and replaces its colors with
                // primaryColor. Because contentDescription is null, accessibility services get no
                // label for the icon.
                Image(
                    painter = painterResource(id = R.drawable.flash),
                    contentDescription = null,
                    contentScale = ContentScale.FillHeight,
                    colorFilter = ColorFilter.tint(primaryColor, blendMode = BlendMode.SrcIn),
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.medium))
                        .height(dimensionResource(id = R.dimen.medium))
                        .align(alignment = Alignment.CenterVertically)
                )
            }
        }
    }
}
