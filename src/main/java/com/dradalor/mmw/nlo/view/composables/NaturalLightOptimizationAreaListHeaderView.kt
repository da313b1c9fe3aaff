/*
 * Builds the header above an area's zone list: a row holding a bold area label and an
 * enable/disable menu, then a horizontal divider. The public entry forwards the menu's Boolean
 * choice to the detail LAG's area control, while the inner composable accepts any callback so the
 * preview can run without a LAG.
 */
package com.dradalor.mmw.nlo.view.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Header for an area's children, i.e. zones.
 *  - Displays the area label
 *  - Displays enable/disable menu button
 */
@Composable
fun NaturalLightOptimizationAreaListHeaderView(nloDetailLAG: NaturalLightOptimizationDetailLAG, modifier: Modifier = Modifier) {
    // Each Boolean the menu emits goes unchanged to areaControl.input; no state is held here.
    ListHeaderWithEnableDisableSection(
        modifier = modifier,
        enableDisableNloCallback = { nloDetailLAG.areaControl.input(it) }
    )
}

@Composable
fun ListHeaderWithEnableDisableSection(modifier: Modifier = Modifier, enableDisableNloCallback: (Boolean)-> Unit) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label all the width the menu leaves, pushing the menu to the row's
        // end.
        Text(text = L10n.lblArea(), modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold))
        NaturalLightOptimizationEnableDisableMenu(enableDisableNloCallback = enableDisableNloCallback)
    }
    // The divider sits outside the Row, so the caller's layout places it as a second element.
    DividerComponent(axis = DividerAxis.HORIZONTAL)
}

@Preview(showBackground = true)
@Composable
private fun ListHeaderWithEnableDisableOption() {
    DradalorThemePreview {
        // A no-op callback lets the preview render without any backend object.
        ListHeaderWithEnableDisableSection(enableDisableNloCallback = {})
    }
}
