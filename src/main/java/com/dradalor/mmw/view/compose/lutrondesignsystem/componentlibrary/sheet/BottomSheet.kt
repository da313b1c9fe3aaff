/*
 * Draws a modal sheet anchored to the bottom of its parent that the user can drag down and release
 * to dismiss, plus an interactive preview of it. A scrim and the sheet fade in and out with
 * expanded. The sheet's vertical position comes from one animated offset, which is the drag offset
 * while shown and the measured sheet height while hidden. Drag callbacks write dragOffsetY and
 * isDragging, onSizeChanged writes sheetHeight, and both feed that animation on the next
 * recomposition. The component itself only calls dismiss; the sheet hides once the caller passes
 * expanded as false.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.sheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.elevation.ElevationLevel
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.Theme

/**
 * Component which draws a modal bottom sheet which allows the user to drag it down to dismiss.
 *
 * @param dismiss Called when the sheet is dismissed
 * @param expanded Whether the sheet should be shown or not
 * @param showGrabber Whether the grabber above the sheet content should be shown or not
 * @param shadowWhenExpanded The opacity of the shadow the scrim produces when the sheet is shown (Transparent if false, 64% opacity if true)
 * @param sheetContent Content of the bottom sheet
 */
@Composable
fun BottomSheet(
    dismiss: () -> Unit,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    showGrabber: Boolean = true,
    shadowWhenExpanded: Boolean = false,
    sheetContent: @Composable ColumnScope.() -> Unit
) {
    // Resting offset of the sheet: dragOffsetY is reset to this value and clamped so it never goes
    // below it.
    val zeroDp = 0.dpScaled()
    val density = LocalDensity.current
    // Screen height in dp, used only as the starting sheetHeight before the sheet has been
    // measured.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // Starting at the full screen height keeps a hidden, not yet measured sheet pushed fully off
    // the bottom; onSizeChanged replaces it with the real height after layout.
    var sheetHeight by remember { mutableStateOf(screenHeight) }
    // How far the user has pulled the sheet down from its resting place, in dp; it stays at zero
    // or more because onVerticalDrag clamps it.
    var dragOffsetY by remember { mutableStateOf(zeroDp) }
    // True from drag start until drag end or cancel. It switches the offset animation to a
    // zero-length tween so the sheet tracks the finger without lag, then back to the motion spec
    // on release so snapping back or sliding out is animated.
    var isDragging by remember { mutableStateOf(false) }
    // While expanded the sheet follows the drag offset; when hidden it slides down by its own height
    val offsetY = animateDpAsState(
        targetValue = if (expanded) dragOffsetY else sheetHeight,
        animationSpec = if (isDragging) tween(0, 0) else Motion.transitionFast(),
        label = "offsetY"
    )

    // Holds the last expanded value seen, so the effect below acts only on a real change and not
    // on its first run in the first composition.
    var lastExpanded by remember { mutableStateOf(expanded) }
    // Clearing the drag offset when visibility flips makes a sheet that was dismissed by dragging
    // reopen at its resting place, not where the finger let go. While hidden the target is
    // sheetHeight, so the reset does not move a closing sheet.
    LaunchedEffect(expanded) {
        if (expanded != lastExpanded) {
            lastExpanded = expanded
            dragOffsetY = zeroDp
        }
    }

    // BoxWithConstraints exposes maxHeight, which caps the sheet height in the Column below.
    BoxWithConstraints(
        modifier = modifier,
        content = {
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn(Motion.transitionFast()),
                exit = fadeOut(Motion.transitionFast())
            ) {
                // With shadowWhenExpanded false the scrim is transparent, but it still covers the
                // parent and still catches taps.
                val color = if (shadowWhenExpanded) {
                    MaterialThemeExtended.colors.shadow.copy(alpha = 0.64f)
                } else {
                    Color.Transparent
                }
                // Full-size scrim behind the sheet: a tap anywhere outside the sheet requests
                // dismissal. It is declared first so the sheet draws above it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color)
                        .onClickWithoutRipple(enabled = true) {
                            dismiss()
                        }
                )
            }

            AnimatedVisibility(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .pointerInput(Unit) {
                        // dragAmount is in pixels and positive when moving down, so downward drags
                        // grow dragOffsetY and upward drags shrink it.
                        detectVerticalDragGestures(
                            onDragStart = {
                                isDragging = true
                            },
                            onDragEnd = {
                                isDragging = false

                                if (dragOffsetY > sheetHeight / 4) {
                                    // Releasing past a quarter of the measured height asks the
                                    // caller to dismiss. For a 400 dp sheet, a 120 dp pull
                                    // dismisses and an 80 dp pull snaps back. The offset is left
                                    // as it is, so the closing slide starts from where the finger
                                    // stopped.
                                    dismiss()
                                } else {
                                    // Below the threshold the offset returns to zero; isDragging
                                    // is already false, so this return is animated rather than
                                    // instant.
                                    dragOffsetY = zeroDp
                                }
                            },
                            onDragCancel = {
                                isDragging = false
                                dragOffsetY = zeroDp
                            },
                            onVerticalDrag = { change, dragAmount ->
                                change.consume()
                                val offset =
                                    dragOffsetY + with(density) { dragAmount.toDp() }
                                dragOffsetY = if (offset < zeroDp) zeroDp else offset
                            }
                        )
                    },
                visible = expanded,
                enter = fadeIn(Motion.transitionFast()),
                exit = fadeOut(Motion.transitionFast())
            ) {
                // The offset moves only the drawn position, so the sheet keeps its layout slot at
                // the bottom and dragging does not change its measured size.
                Surface(
                    shape = RoundedCornerShape(
                        topStart = 12.dpScaled(),
                        topEnd = 12.dpScaled()
                    ),
                    shadowElevation = ElevationLevel.THREE.shadow,
                    modifier = Modifier
                        .offset(
                            y = offsetY.value
                        )
                ) {
                    // Height stays between minSize and the parent's max height less buffer, both
                    // passed through dpScaled, so even a tall sheet leaves a gap of buffer above
                    // it.
                    Column(
                        modifier = Modifier
                            .heightIn(min = minSize.toInt().dpScaled(), max = maxHeight - buffer.dpScaled())
                            .onSizeChanged {
                                // Each resize updates sheetHeight, which sets both the hidden
                                // offset and the dismiss threshold; the pixel size is turned into
                                // dp with the current density.
                                sheetHeight = with(density) {
                                    it.height.toDp()
                                }
                            }
                            .background(MaterialThemeExtended.colors.surfaceContainerHighest),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Optional grabber bar centred at the top of the sheet. The drag detector
                        // covers the whole sheet, not just this bar.
                        if (showGrabber) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top
                            ) {
                                Box(
                                    modifier = Modifier
                                        .padding(vertical = 14.dpScaled())
                                        .width(48.dpScaled())
                                        .height(4.dpScaled())
                                        .clip(RoundedCornerShape(3.dpScaled()))
                                        .background(MaterialTheme.colorScheme.outline)
                                )
                            }
                        }
                        // Caller content is laid out in the Column below the grabber, starting at
                        // the top left.
                        sheetContent()
                    }
                }
            }
        }
    )
}

/**
 * Interactive preview: the switches change the theme and the scrim shadow, the button opens the
 * sheet, and the sheet's dismiss callback closes it again.
 */
@Preview
@Composable
private fun BottomSheet_Preview() {
    // Preview-only state; isDark selects the forced theme passed to DesignSystemTheme below.
    var isDark by remember { mutableStateOf(false) }
    var shadow by remember { mutableStateOf(true) }
    var sheetShown by remember { mutableStateOf(false) }
    // Wrapping everything in the design theme lets the Toggle Theme switch recolour both the
    // controls and the sheet.
    DesignSystemTheme(
        forcedTheme = if (isDark) Theme.Dark else Theme.Light
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialThemeExtended.colors.surfaceDim),
            contentAlignment = Alignment.TopStart
        ) {
            // Controls are centred on screen, while the sheet is aligned to the bottom inside
            // BottomSheet.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dpScaled()),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Toggle Theme"
                    )
                    Switch(
                        checked = isDark,
                        onCheckedChange = {
                            isDark = it
                        }
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dpScaled()),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Shadow (when sheet is shown)"
                    )
                    Switch(
                        checked = shadow,
                        onCheckedChange = {
                            shadow = it
                        }
                    )
                }

                // Only opens the sheet; closing is left to the sheet's dismiss callback.
                Button(
                    onClick = { sheetShown = true },
                    content = {
                        Text(
                            text = "Show Bottom Sheet"
                        )
                    }
                )
            }

            // Declared last in the Box so it draws over the controls. dismiss sets sheetShown back
            // to false, and that is what actually hides it.
            BottomSheet(
                dismiss = {
                    sheetShown = false
                },
                expanded = sheetShown,
                shadowWhenExpanded = shadow,
                sheetContent = {
                    repeat(20) {
                        // Padding grows with the index, from 0 dp for the first row to 19 dp for
                        // the last, giving twenty rows of differing height.
                        Text(
                            text = "Hello, world!",
                            modifier = Modifier.padding(it.dp)
                        )
                    }
                }
            )
        }
    }
}

/**
 * Smallest sheet height before dpScaled, so a sheet with little content is still at least this
 * tall.
 */
private const val minSize = 112
/**
 * Amount subtracted from the parent's max height, after dpScaled, to get the tallest the sheet may
 * grow.
 */
private const val buffer = 40
