/*
 * Builds a preview screen of six small, filled, primary buttons that set shared dialog and
 * indicator flags. Every flag is a MutableState passed in by the caller, so a click here changes
 * state that other composables reading the same objects can react to. The first two buttons drive
 * showAlert, and the other four drive showSpinner and showIndicator, with coverHeader set by the
 * chosen action. The indicator actions also get the caller's CoroutineScope so they can start work
 * that outlives the click.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnimatedDialogPreviewContent(
    private val coverHeader: MutableState<Boolean>,
    private val showAlert: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val showSpinner: MutableState<Boolean>,
    private val showIndicator: MutableState<Boolean>,
) : @Composable () -> Unit {
    /**
     * Each recomposition rebuilds the column and its buttons from the same captured states and
     * scope.
     */
    @Composable
    override fun invoke() {
        // The column fills the available space on the dim surface colour. Both the top padding and
        // the gap between buttons pass 36 through dpScaled, so the first button sits as far from
        // the top as each button sits from the next.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialThemeExtended.colors.surfaceDim)
                .padding(
                    top = 36.dpScaled(),
                ),
            verticalArrangement = Arrangement.spacedBy(
                36.dpScaled(),
                Alignment.Top,
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Every LabeledAction here passes null as its first argument, so none of the buttons
            // gets a Painter, only a text label.
            ButtonComponent(
                data = LabeledAction<Painter?>(
                    null,
                    label = "Alert, Cover Header",
                    action = remember {
                        // remember has no keys, so this action keeps the two states captured in
                        // the first composition even if a later composition passes different ones.
                        ShowAlertAction(
                            coverHeader = coverHeader,
                            showAlert = showAlert,
                        )
                    },
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.SMALL,
            )
            ButtonComponent(
                data = LabeledAction<Painter?>(
                    null,
                    label = "Alert, !Cover Header",
                    action = remember {
                        // This action is remembered without keys in the same way as the one above,
                        // with the same effect on later state objects.
                        ShowAlertWithoutCoverAction(
                            coverHeader = coverHeader,
                            showAlert = showAlert,
                        )
                    },
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.SMALL,
            )
            // This action is not remembered, so each recomposition constructs a new instance
            // around the same scope and states.
            ButtonComponent(
                data = LabeledAction<Painter?>(
                    null,
                    label = "Indeterminate Indicator, Cover Header",
                    action = ShowIndeterminateIndicatorAction(
                        coroutineScope = coroutineScope,
                        coverHeader = coverHeader,
                        showSpinner = showSpinner,
                        showIndicator = showIndicator,
                    ),
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.SMALL,
            )
            // Like the button above, this one gets a fresh action on each recomposition and shares
            // the caller's coroutine scope.
            ButtonComponent(
                data = LabeledAction<Painter?>(
                    null,
                    label = "Indeterminate Indicator, !Cover Header",
                    action = ShowIndeterminateIndicatorWithoutCoverAction(
                        coroutineScope = coroutineScope,
                        coverHeader = coverHeader,
                        showSpinner = showSpinner,
                        showIndicator = showIndicator,
                    ),
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.SMALL,
            )
            // This action also receives the scope, so any delayed work it starts is tied to the
            // caller's scope rather than to this button.
            ButtonComponent(
                data = LabeledAction<Painter?>(
                    null,
                    label = "Determinate Indicator, Cover Header",
                    action = ShowDeterminateIndicatorAction(
                        coroutineScope = coroutineScope,
                        coverHeader = coverHeader,
                        showSpinner = showSpinner,
                        showIndicator = showIndicator,
                    ),
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.SMALL,
            )
            // This handler is an inline lambda instead of a named action class. The three flags
            // are written before the coroutine starts, so the indicator is already visible and the
            // header uncovered when the delayed call begins.
            ButtonComponent(
                data = LabeledAction<Painter?>(
                    null,
                    label = "Determinate Indicator, !Cover Header",
                    action = {
                        coverHeader.value = false
                        showSpinner.value = false
                        showIndicator.value = true
                        coroutineScope.launch {
                            // Because launch returns at once, the click handler finishes without
                            // waiting for hideIndicatorAfterDelay, which gets the same
                            // showIndicator state set just above.
                            hideIndicatorAfterDelay(showIndicator)
                        }
                    },
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.SMALL,
            )
        }
    }
}
