/*
 * Renders one keypad button in Compose: a filled circle for the DEFAULT type, or a half disc for
 * RAISE and LOWER, with an optional engraving label. The public KeypadButton picks a sized
 * variant. Each variant supplies a draw lambda plus the model's callbacks to the shared private
 * KeypadButton, which lays out the label, the canvas and an edit-mode chevron. The fill color is
 * remembered state that the gesture modifier switches between active and inactive as presses begin
 * and end. When the model carries an edit action, only that action is wired and the other
 * callbacks are ignored.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonDataModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * Any type other than DEFAULT, RAISE or LOWER matches neither branch, so nothing is composed for
 * it.
 */
@Composable
fun KeypadButton(
    modifier: Modifier,
    keypadButtonData: KeypadButtonDataModel,
    activeColor: Color = MaterialTheme.colorScheme.primary,
    inactiveColor: Color = MaterialTheme.colorScheme.secondaryContainer,
) {
    // The circle gets a square of dpScaled(64) on each side.
    if (keypadButtonData.type == KeypadButtonType.DEFAULT) {
        CircularKeypadButton(
            modifier = modifier.size(dpScaled(64)),
            model = keypadButtonData,
            activeColor = activeColor,
            inactiveColor = inactiveColor
        )
    } else if (keypadButtonData.type == KeypadButtonType.RAISE || keypadButtonData.type == KeypadButtonType.LOWER) {
        // RAISE and LOWER get half the height, dpScaled(64) by dpScaled(32), so a stacked pair
        // takes the same space as one circle.
        ToggleKeypadButton(
            modifier = modifier.size(
                dpScaled(64),
                dpScaled(32)
            ),
            model = keypadButtonData,
            activeColor = activeColor,
            inactiveColor = inactiveColor
        )
    }
}

/**
 * The given modifier and its size apply only to the Canvas. Gestures sit on the surrounding Row,
 * so in edit mode the spacers and chevron are also part of the touch area.
 */
@Composable
private fun KeypadButton(
    modifier: Modifier,
    type: KeypadButtonType,
    engraving: String?,
    activeColor: Color = MaterialTheme.colorScheme.primary,
    inactiveColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    shape: DrawScope.(color: Color) -> Unit,
    tap: (() -> Unit)? = null,
    doubleTap: (() -> Unit)? = null,
    hold: (() -> Unit)? = null,
    release: (() -> Unit)? = null,
    editMode: (() -> Unit)? = null,
) {
    // The color starts inactive and changes only through the gesture callbacks below; the draw
    // lambda reads it, so each change redraws the canvas.
    var currentColor by remember { mutableStateOf(inactiveColor) }

    // Edit mode takes precedence: tap, doubleTap, hold and release are not wired, and no color
    // callbacks are passed, so the button stays in its inactive color.
    val defaultGestures = if (editMode != null) {
        Modifier.editKeypadGestures(editMode)
    } else {
        Modifier.keypadGestures(
            tap,
            doubleTap,
            hold,
            release,
            { currentColor = inactiveColor },
            { currentColor = activeColor })
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // For RAISE the label goes above the arc, on the outer side of the pair; every other type
        // puts it below (see the block after the Row).
        if (type == KeypadButtonType.RAISE && engraving != null) {
            Text(
                text = engraving,
                modifier = Modifier.padding(horizontal = dpScaled(24)),
                color = MaterialTheme.colorScheme.primary,
                fontSize = dimensionResource(R.dimen.text_small).value.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            Spacer(
                modifier = Modifier
                    .padding(bottom = dpScaled(2))
            )
        }
        Row(
            modifier = defaultGestures,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In edit mode the left spacer pads 12 on each side, for a width of 24. This matches
            // the 5 + 5 spacer plus the 14 chevron on the right, which keeps the canvas centred.
            if (editMode != null) {
                Spacer(
                    modifier = Modifier
                        .padding(dpScaled(12))
                )
            }
            // Clipping is needed because the arcs are drawn in an oval twice the canvas height,
            // and the unused half would otherwise spill outside the canvas.
            Canvas(modifier = modifier
                .clipToBounds(),
                onDraw = {
                    shape(currentColor)
                })

            if (editMode != null) {
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = dpScaled(5))
                )
                Image(
                    modifier = Modifier.size(dpScaled(14)),
                    painter = painterResource(R.drawable.chevron),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        colorResource(ThemeResourceProvider.getColorPrimary()), BlendMode.SrcIn
                    )
                )
            }
        }
        if (type != KeypadButtonType.RAISE && engraving != null) {
            Spacer(
                modifier = Modifier
                    .padding(top = dpScaled(2))
            )
            Text(
                text = engraving,
                modifier = Modifier.padding(horizontal = dpScaled(24)),
                color = MaterialTheme.colorScheme.primary,
                fontSize = dimensionResource(R.dimen.text_small).value.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun CircularKeypadButton(
    modifier: Modifier,
    model: KeypadButtonDataModel,
    activeColor: Color = MaterialTheme.colorScheme.primary,
    inactiveColor: Color = MaterialTheme.colorScheme.secondaryContainer,
) = KeypadButton(
    modifier,
    model.type,
    model.engraving,
    activeColor,
    inactiveColor,
    { drawCircle(it) },
    model.tap,
    model.doubleTap,
    model.hold,
    model.release,
    model.actionOnEditScreen
)

@Composable
private fun ToggleKeypadButton(
    modifier: Modifier,
    model: KeypadButtonDataModel,
    activeColor: Color = MaterialTheme.colorScheme.primary,
    inactiveColor: Color = MaterialTheme.colorScheme.secondaryContainer,
) {
    // Half of a double-height arc: the upper half for RAISE, the lower half (shifted up) for LOWER
    val shape: DrawScope.(Color) -> Unit = when (model.type) {
        // Angles run clockwise from three o'clock, so -180 to 0 is the top half. In a 64 by 32
        // canvas the oval is 64 by 64, and its top half fills y 0..32 as a filled half disc.
        KeypadButtonType.RAISE -> { color: Color -> drawArc(color, -180F, 180F, false, size = Size(size.width, size.height * 2)) }
        // The canvas is shifted up by its height, so the 64 by 64 oval spans y -32..32. The sweep
        // from 180 back to 0 covers the bottom half, which falls inside y 0..32.
        KeypadButtonType.LOWER -> { color: Color -> translate(0F, -size.height) { drawArc(color, 180F, -180F, false, size = Size(size.width, size.height * 2)) } }
        else -> { color: Color -> drawCircle(color) }
    }
    KeypadButton(
        modifier,
        model.type,
        model.engraving,
        activeColor,
        inactiveColor,
        shape,
        model.tap,
        model.doubleTap,
        model.hold,
        model.release,
        model.actionOnEditScreen
    )
}

/**
 * Shows the upper arc with its label above it, using the default colors.
 */
@LightAndDarkPreview
@Composable
private fun RaiseKeypadButtonPreview() {
    DradalorThemePreview {
        ToggleKeypadButton(
            modifier = Modifier
                .size(dpScaled(64), dpScaled(32)),
            model = KeypadButtonDataModel(
                "Text",
                KeypadButtonType.RAISE
            ),
        )
    }
}

/**
 * Shows the lower arc with its label below it.
 */
@LightAndDarkPreview
@Composable
fun LowerKeypadButtonPreview() {
    DradalorThemePreview {
        ToggleKeypadButton(
            modifier = Modifier
                .size(dpScaled(64), dpScaled(32)),
            model = KeypadButtonDataModel(
                "Text",
                KeypadButtonType.LOWER
            ),
        )
    }
}

/**
 * Shows the circular button with its label below it.
 */
@LightAndDarkPreview
@Composable
fun DefaultKeypadButtonPreview() {
    DradalorThemePreview {
        CircularKeypadButton(
            modifier = Modifier
                .size(dpScaled(64)),
            model = KeypadButtonDataModel(
                "Text",
                KeypadButtonType.DEFAULT
            )
        )
    }
}

/**
 * composed gives each button its own remembered wasLongPressed flag, so presses on one button do
 * not affect another.
 */
private fun Modifier.keypadGestures(
    tap: (() -> Unit)? = null,
    doubleTap: (() -> Unit)? = null,
    hold: (() -> Unit)? = null,
    release: (() -> Unit)? = null,
    setToInactiveColor: (() -> Unit),
    setToActiveColor: (() -> Unit),
) = composed {
    var wasLongPressed by remember { mutableStateOf(false) }
    // The pointerInput block is keyed on every callback, so detection restarts with fresh lambdas
    // whenever any of them changes.
    this.then(Modifier.pointerInput(tap, doubleTap, hold, release, setToInactiveColor, setToActiveColor) {
        // onPress runs at touch down and suspends until release or cancel. onLongPress, onTap and
        // onDoubleTap fire around it. Because onDoubleTap is always supplied, a single tap's onTap
        // arrives only after the double-tap timeout.
        detectTapGestures(
            onDoubleTap = {
                doubleTap?.invoke()
                setToInactiveColor()
            },
            onLongPress = {
                hold?.invoke()
                wasLongPressed = true
                setToActiveColor()
            },
            onPress = {
                setToActiveColor()
                val isPressConsumed = tryAwaitRelease()
                if (isPressConsumed && wasLongPressed) {
                    // This handles a long press that ended in a normal release. The color is reset
                    // first, then release is called. A short tap leaves the reset to onTap
                    // instead.
                    setToInactiveColor()
                    release?.invoke()
                } else if (!isPressConsumed) {
                    // A press cancelled before release, for example by dragging away, clears the
                    // active color without calling any callback.
                    setToInactiveColor()
                }
                wasLongPressed = false
            },
            onTap = {
                tap?.invoke()
                setToInactiveColor()
            })
    })
}

/**
 * This fires at touch down, without waiting for release, a tap or a long press, and never changes
 * the button color.
 */
private fun Modifier.editKeypadGestures(editMode: (() -> Unit)? = null) = this.then(
    Modifier.pointerInput(Unit) {
        detectTapGestures(onPress = {
            editMode?.invoke()
        })
    }
)
