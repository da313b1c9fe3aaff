/*
 * Shows a modal card over a dimmed full-screen backdrop, with a title, a description, an optional
 * slider and a Done button. The backdrop and the card fade in and out together. The caller owns
 * all the state: the visibility flag, the slider value and its change callback, and the dismiss
 * action. The composable itself keeps only a remembered interaction source for the backdrop. The
 * private preview wires a local float state into the slider data, so moving the slider recomposes
 * the card with the new value.
 */
package com.dradalor.mmw.daugo.activation

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.LabeledFloatIntervalInput
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.elevation.ElevationLevel
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.view.compose.pending.FloatSlider
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Draws the preview in night mode over an opaque black background, and showSystemUi is off, so
 * only the composable itself is rendered.
 */
@Preview(
    showSystemUi = false,
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun Base() {
    // The remember call keeps this state across recompositions, and the 50 start puts the value at
    // the middle of the 0 to 100 span passed below.
    var intervalInputRssi = remember { mutableFloatStateOf(50.0f) }

    DesignSystemTheme {
        BluetoothRangeController(
            rssiSliderData = LabeledFloatIntervalInput(
                intervalInputRssi.floatValue,
                0.0f,
                100.0f,
                1.0f,
                {
                    // Writing the new value back into the remembered state triggers recomposition,
                    // and that rebuilds the input with the updated value, which is how the preview
                    // slider moves.
                    intervalInputRssi.floatValue = it
                },
            ),
            rssiSliderIsVisible = true,
            dismiss = {}
        )
    }
}

/**
 * Dialog card that lets the user adjust the RSSI range used for Bluetooth scanning.
 * The slider is shown only when [rssiSliderData] is set; the Done button calls [dismiss].
 */
@Composable
fun BluetoothRangeController(
    rssiSliderData: LabeledFloatIntervalInput?,
    rssiSliderIsVisible: Boolean,
    dismiss: () -> Unit,
) {
    // Children of this Box are stacked in declaration order, so the overlay is drawn first and the
    // card sits centered on top of it.
    Box(
        modifier = Modifier.background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        // Both AnimatedVisibility blocks read the same flag with the same motion spec, so the
        // backdrop and the card fade in step. Once the exit animation ends, neither is composed
        // and touches reach whatever lies beneath.
        AnimatedVisibility(
            visible = rssiSliderIsVisible,
            enter = fadeIn(Motion.responsiveSlow()),
            exit = fadeOut(Motion.responsiveSlow())
        ) {
            // Dimmed full-screen overlay that swallows clicks while it is visible
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialThemeExtended.colors.shadow.copy(alpha = 0.64f))
                    .onClickWithoutRipple(remember { MutableInteractionSource() }, false) { }
            )
        }

        // Being declared after the overlay keeps the card above it and clickable. Taps outside the
        // card land on the overlay's empty handler, so the Done button is the only way out.
        AnimatedVisibility(
            visible = rssiSliderIsVisible,
            enter = fadeIn(Motion.responsiveSlow()),
            exit = fadeOut(Motion.responsiveSlow())
        ) {
            Surface(
                shape = RoundedCornerShape(12.dpScaled()),
                shadowElevation = ElevationLevel.THREE.shadow,
            ) {
                // The widthIn bounds clamp the card between 280 and 312 scaled dp. Within them,
                // IntrinsicSize.Max sizes the column to its widest child, so long text wraps at
                // 312 and short text still leaves the card at 280.
                Column(
                    modifier = Modifier
                        .background(MaterialThemeExtended.colors.surfaceContainerHighest)
                        .widthIn(280.dpScaled(), 312.dpScaled())
                        .width(IntrinsicSize.Max)
                        .wrapContentHeight()
                        .padding(16.dpScaled()),
                    verticalArrangement = Arrangement.spacedBy(8.dpScaled()),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dpScaled()),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(bottom = 16.dpScaled()),
                            verticalArrangement = Arrangement.spacedBy(0.dpScaled()),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title is capped at two lines, while the description below has no
                            // line limit and grows the card vertically.
                            Text(
                                text = L10n.lblBluetoothRangeController(),
                                modifier = Modifier
                                    .padding(horizontal = 8.dpScaled())
                                    .padding(bottom = 8.dpScaled()),
                                style = MaterialTheme.typography.titleSmall.copy(
                                    color = MaterialTheme.colorScheme.onSurface
                                ),
                                maxLines = 2,
                            )

                            Text(
                                text = L10n.bluetoothRangeControllerDescription(),
                                modifier = Modifier
                                    .padding(horizontal = 8.dpScaled()),
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    color = MaterialTheme.colorScheme.onSurface
                                )
                            )
                        }
                    }

                    // When the data is null, the slider row is skipped entirely, and the column's
                    // 8 dp spacing then sits directly between the text block and the button row.
                    rssiSliderData?.let {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The whole input object is handed over, so the slider's position and
                            // its change callback both come from the caller's data.
                            FloatSlider(it)
                        }
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The button has no icon, since the painter is null. It calls dismiss
                        // directly and does not touch rssiSliderIsVisible, so the caller must set
                        // that flag to false for the fade-out to run.
                        ButtonComponent(
                            data = LabeledAction<Painter?>(
                                null,
                                L10n.menuTitleDone(),
                                dismiss
                            ),
                            type = ButtonType.PRIMARY,
                            variant = ButtonVariant.FILLED,
                            size = ButtonSize.SMALL,
                        )
                    }
                }
            }
        }
    }
}
