/*
 * Draws a pill-shaped two-option switch between an Auto and a Manual setting.
 * AutoManualTabSelection turns isAutoSet into a tab index, places two AutoManualTab items in a
 * TabRow, and reports each click to the caller through onValueSet. The highlighted tab is worked
 * out from isAutoSet on each composition, so the caller has to pass the new value back in for the
 * highlight to move.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

@Composable
fun AutoManualTab(
    name: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The selected tab is filled with the background colour and shows white text. The unselected
    // tab is white with secondary-colour text, so the chosen option looks like a filled pill
    // inside a white row.
    val boxModifier = if (selected) {
        Modifier
            .clip(RoundedCornerShape(50))
            .background(colorResource(id = R.color.soc_background_color))
    } else {
        Modifier
            .clip(RoundedCornerShape(50))
            .background(colorResource(id = R.color.soc_color_white))
    }

    // The text size comes from a dimension resource, with its raw value used as sp. Labels are
    // limited to one line.
    Tab(selected = selected, onClick = onClick, modifier = boxModifier, text = {
        TextVariableSize(
            text = name,
            fontWeight = FontWeight.Normal,
            color = if (selected) {
                colorResource(id = R.color.soc_color_white)
            } else {
                colorResource(id = R.color.soc_secondary_text_color)
            },
            targetTextSizeHeight = dimensionResource(id = R.dimen.text_small).value.sp,
            maxLines = 1,
        )
    })
}

@Composable
fun AutoManualTabSelection(
    isAutoSet: Boolean,
    onValueSet: (Boolean) -> Unit,
) {
    // Index 0 means Auto and index 1 means Manual; for example, isAutoSet = false gives 1, which
    // highlights the Manual tab.
    var tabIndex = if (isAutoSet) 0 else 1
    val whiteColor = colorResource(id = R.color.soc_color_white)

    // The clip and the border use the same 50 percent rounded shape, so the outline follows the
    // pill's fully rounded ends.
    TabRow(
        selectedTabIndex = tabIndex,
        modifier = Modifier
            .height(dimensionResource(R.dimen.soc_button_row_height))
            .clip(RoundedCornerShape(percent = 50))
            .border(
                width = 1.dp,
                color = colorResource(
                    id = R.color.soc_button_outline_color,
                ),
                shape = RoundedCornerShape(percent = 50),
            )
            .background(colorResource(id = R.color.soc_color_white).copy(alpha = 1f)),
        backgroundColor = whiteColor,
        // Selection is shown by the tab backgrounds, so no indicator is drawn
        indicator = { },
    ) {
        // Tapping the Auto tab reports true to onValueSet, and tapping the Manual tab reports
        // false.
        AutoManualTab(
            name = stringResource(id = R.string.lbl_auto),
            selected = tabIndex == 0,
            onClick = {
                tabIndex = 0
                onValueSet(true)
            })
        AutoManualTab(
            name = stringResource(id = R.string.manual_title),
            selected = tabIndex == 1,
            onClick = {
                tabIndex = 1
                onValueSet(false)
            })
    }
}
