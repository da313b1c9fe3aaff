/*
 * Shows a modal bottom sheet that lists labeled actions, with an optional centered title above
 * them. The list overload builds a per-row flag from whether each action is non-null, then hands
 * off to the array overload, which does the rendering. The sheet keeps its own visibility state,
 * which starts as shown. A swipe or outside-tap dismissal clears that state and calls onDismiss;
 * tapping a row runs its action, animates the sheet closed, and then drops it from composition.
 * Two previews render sample rows whose actions are all null.
 */
package com.dradalor.mmw.deletedevice.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

import kotlinx.coroutines.launch

/**
 * Flag example: [Remove with action f, Cancel with action null] becomes [(Remove, true), (Cancel,
 * false)], and then the array overload renders it.
 */
@Deprecated(message="Will be replaced with LDS bottom sheet component")
@Composable
fun ActionsBottomSheet(
    title: String?,
    operations: List<LabeledAction<Int?>>,
    onDismiss: (() -> Unit)? = null
) {
    ActionsBottomSheet(
        title = title,
        operations = operations.map { Pair(it, it.action != null) }.toTypedArray(),
        onDismiss = onDismiss
    )
}

/**
 * Each pair carries the action to render and a Boolean flag. Rows are drawn in array order, and
 * any title is placed above them.
 */
@Deprecated(message="Will be replaced with LDS bottom sheet component")
@Composable
fun ActionsBottomSheet(
    title: String?,
    operations: Array<out Pair<LabeledAction<Int?>, Boolean>>,
    onDismiss: (() -> Unit)? = null
) {
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // Held in remember, so it lasts across recompositions at this call site. Once it turns false,
    // the sheet is not composed again unless this composable leaves composition and re-enters.
    var showBottomSheet by remember { mutableStateOf(true) }

    if (showBottomSheet) {
        // In this code, onDismiss is called only from onDismissRequest, after the visibility flag
        // has been cleared. A row tap closes the sheet through sheetState.hide() instead.
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet = false
                if (onDismiss != null) {
                    onDismiss()
                }
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.large),
                topEnd = dimensionResource(R.dimen.large)
            ),
            containerColor = MaterialThemeExtended.colors.surfaceContainerHigh,
            dragHandle = {}
        ) {
            // When the title is null, the header row is left out and the first action row sits at
            // the top of the sheet.
            if (title != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = dimensionResource(R.dimen.soc_padding_normal_large)
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.labelLarge,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The count is used to pick out the last row, which gets a larger bottom inset. With
            // three operations, index 2 uses double_extra_large and indices 0 and 1 use small.
            val operationCount = operations.count()
            operations.forEachIndexed { idx, (op, showArrow) ->
                LabeledIconRow(
                    Modifier
                        .padding(
                            start = dimensionResource(R.dimen.soc_padding_medium_large),
                            top = dimensionResource(R.dimen.small),
                            end = dimensionResource(R.dimen.soc_padding_medium_extra_small),
                            bottom = if(idx==operationCount-1) dimensionResource(R.dimen.double_extra_large) else dimensionResource(R.dimen.small)
                        )
                        .fillMaxWidth(),
                    label = op.label.toString(),
                    icon = op.value,
                    onClick = op.action?.let { action -> {
                        // The action runs synchronously, before the hide animation is launched, so
                        // it runs even if hiding is later interrupted.
                        action()
                        // Hide the sheet and drop it from composition once it is no longer visible
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            // invokeOnCompletion fires on cancellation as well as on normal
                            // completion. This check keeps the sheet composed when hide() did not
                            // actually finish hiding it.
                            if (!sheetState.isVisible) {
                                showBottomSheet = false
                            }
                        }
                    } }
                )
            }
        }
    }
}

/**
 * Every action here is null, so no row gets a click handler. The icon-bearing rows carry true and
 * the icon-less cancel row carries false.
 */
@Preview
@Composable
private fun ActivateAndDelete() {
    ActivationThemePreview {
        ActionsBottomSheet(
            title = null,
            operations = arrayOf(
                Pair(LabeledAction(
                    label = stringResource(com.dradalor.mmw.R.string.remove),
                    value = com.dradalor.mmw.R.drawable.solid_trashcan,
                    action = null
                ), true),
                Pair(LabeledAction(
                    label = stringResource(com.dradalor.mmw.R.string.reset),
                    value = com.dradalor.mmw.R.drawable.solid_reload,
                    action = null
                ), true),
                Pair(LabeledAction(
                    label = stringResource(com.dradalor.mmw.R.string.cancel),
                    value = null,
                    action = null,
                ), false)
            ),
        )
    }
}

/**
 * This preview adds an inactive row ahead of the same remove, reset and cancel rows, so it shows
 * four rows. Only the last, cancel, gets the larger bottom padding.
 */
@Preview
@Composable
private fun DeactivateAndDelete() {
    ActivationThemePreview {
        ActionsBottomSheet(
            title = null,
            operations = arrayOf(
                Pair(LabeledAction(
                    label = stringResource(com.dradalor.mmw.R.string.inactive),
                    value = com.dradalor.mmw.R.drawable.inactive_button,
                    action = null
                ), true),
                Pair(LabeledAction(
                    label = stringResource(com.dradalor.mmw.R.string.remove),
                    value = com.dradalor.mmw.R.drawable.solid_trashcan,
                    action = null
                ), true),
                Pair(LabeledAction(
                    label = stringResource(com.dradalor.mmw.R.string.reset),
                    value = com.dradalor.mmw.R.drawable.solid_reload,
                    action = null
                ), true),
                Pair(LabeledAction(
                    label = stringResource(com.dradalor.mmw.R.string.cancel),
                    value = null,
                    action = null,
                ), false)
            ),
        )
    }

}
