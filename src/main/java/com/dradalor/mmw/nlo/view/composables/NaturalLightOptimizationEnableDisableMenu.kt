/*
 * Shows a three-dot icon button that opens a dropdown with enable and disable items, and reports
 * the choice through the callback as true or false. Whether the menu is open is kept as local
 * state, which the button, dismissal and item clicks change. A preview renders it inside the
 * preview theme.
 */
package com.dradalor.mmw.nlo.view.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

@Composable
fun NaturalLightOptimizationEnableDisableMenu(
    modifier: Modifier = Modifier,
    enableDisableNloCallback: (Boolean) -> Unit,
) {
    // Kept across recompositions through remember, but reset if the composable leaves composition.
    var expanded by remember {
        mutableStateOf(false)
    }
    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Tapping only sets the flag, and the DropdownMenu below reads it to show itself.
        IconButton(onClick = { expanded = true }) {
            Icon(
                Icons.Filled.MoreVert,
                contentDescription = "Localized description"
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // Each item first clears the flag so the menu closes, then calls back; this one passes
            // true.
            DropdownMenuItem(
                onClick = {
                    expanded = false
                    enableDisableNloCallback(true)
                }
            ) {
                Text("Enable NLO")
            }

            // Same order as above, passing false.
            DropdownMenuItem(
                onClick = {
                    expanded = false
                    enableDisableNloCallback(false)
                }
            ) {
                Text("Disable NLO")
            }
            // Collapse the menu when its content leaves the composition
            DisposableEffect(Unit) {
                // Also covers the popup being removed by something other than these clicks or
                // dismissal.
                onDispose {
                    expanded = false
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun EnableDisableOption() {
    DradalorThemePreview {
        // The empty callback ignores any choice, so the preview only shows the closed button.
        NaturalLightOptimizationEnableDisableMenu(enableDisableNloCallback = {})
    }
}
