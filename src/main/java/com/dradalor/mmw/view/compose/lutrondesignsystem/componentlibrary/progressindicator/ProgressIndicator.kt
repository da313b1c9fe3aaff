/*
 * Draws the design system's three kinds of loading indicator. ProgressIndicator picks among them
 * by dispatching on the ProgressIndicatorType it is given. The ring and dots variants animate
 * themselves: each keeps a frame index in remembered state, and a LaunchedEffect loop advances it
 * on a fixed delay while the composable stays in composition, so callers pass no progress value.
 * The bar variant keeps no state of its own apart from its width animation and redraws from
 * whatever BarProgressIndicatorData the caller supplies. Small private lookups map the bar's size
 * to its height, corner radius and title font. The previews at the top render every variant, and
 * one of them replays a scripted bar run.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.peripheral.view.devicestab.Circle
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.ErrorIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.SuccessIcon
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.mmw.view.compose.modifier.conditionally
import com.dradalor.unifiedbackend.lag.alert.BasicIndicatorStatus

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared content for the light and dark previews below, so both show the dots and all three ring
 * sizes side by side; it is a stored composable lambda that is only invoked from inside those
 * preview functions.
 */
private val preview =
    @Composable {
        Column(
            modifier = Modifier
                .background(color = MaterialThemeExtended.colors.surfaceDim),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dpScaled()),
            ) {
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .safeContentPadding()
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dpScaled()),
                    ) {
                        ProgressIndicator(ProgressIndicatorType.Dots)
                        ProgressIndicator(ProgressIndicatorType.Ring(ProgressIndicatorSize.SMALL))
                        ProgressIndicator(ProgressIndicatorType.Ring(ProgressIndicatorSize.MEDIUM))
                        ProgressIndicator(ProgressIndicatorType.Ring(ProgressIndicatorSize.LARGE))
                    }
                }
            }
        }
    }

/**
 * The light and dark previews differ only in uiMode and background colour, and both call the
 * shared preview content above.
 */
@Preview(
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    widthDp = 400,
    heightDp = 700,
)
@Composable
private fun LightModeIndicators() = preview()

@Preview(
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0x000000,
    widthDp = 400,
    heightDp = 700,
)
@Composable
private fun DarkModeIndicators() = preview()

/**
 * Interactive preview that drives a bar through a scripted save: 0%, then 30%, then 75%, then 100%
 * with a success icon, with two seconds between steps, so one run lasts about six seconds.
 */
@Preview(
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    widthDp = 400,
    heightDp = 700,
)
@Composable
private fun ProgressBar() {
    val scope = rememberCoroutineScope()
    // True while a scripted run is active; it decides whether the Replay button is handed the
    // sequence or null.
    var inProgress by remember { mutableStateOf(false) }
    var data by remember {
        mutableStateOf(
            BarProgressIndicatorData(size = ProgressIndicatorSize.LARGE, completionPercentage = 0.0),
        )
    }
    // Each step copies the current data, so fields a step does not set carry over. The 0.3 and
    // 0.75 steps keep the title from the first step, and the 0.75 step also keeps the left text
    // "In Progress". Status is reset to null first so that a success icon from an earlier run is
    // cleared on replay. The coroutine runs in the remembered scope, so it is cancelled if the
    // preview leaves composition.
    val sequence: () -> Unit = {
        scope.launch {
            inProgress = true
            data = data.copy(
                title = "Saving Changes",
                completionPercentage = 0.0,
                status = null,
                leftText = "No Progress, at 0",
                rightText = "Step 0 out of 10",
            )
            delay(2000)
            data = data.copy(
                completionPercentage = 0.3,
                leftText = "In Progress",
                rightText = "Step 3 out of 10",
            )
            delay(2000)
            data = data.copy(
                completionPercentage = 0.75,
                rightText = "Step 7 out of 10",
            )
            delay(2000)
            data = data.copy(
                title = "Success",
                completionPercentage = 1.0,
                leftText = "Nice job",
                rightText = "Step 10 out of 10",
                status = BarProgressIndicatorStatus.SUCCESS,
            )
            inProgress = false
        }
    }
    // Runs the script once, when the preview first composes; any later runs come only from Replay.
    LaunchedEffect(Unit) {
        sequence()
    }
    DesignSystemTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialThemeExtended.colors.surfaceDim),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProgressIndicator(
                type = ProgressIndicatorType.Bar(data),
                modifier = Modifier.padding(horizontal = 32.dpScaled()),
            )
            // The button's action is the sequence only when no run is active, and null while one
            // is.
            ButtonComponent(
                data = LabeledAction<Painter?>(
                    null,
                    "Replay",
                    if (!inProgress) sequence else null,
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.SUBTLE,
                size = ButtonSize.LARGE,
            )
        }
    }
}

/**
 * Entry point for callers. The when has arms for Ring, Dots and Bar and no else branch: Ring
 * passes its size and optional text, Dots needs nothing, and Bar passes its data. The modifier
 * goes to whichever variant is chosen.
 */
@Composable
fun ProgressIndicator(type: ProgressIndicatorType, modifier: Modifier = Modifier) {
    when (type) {
        is ProgressIndicatorType.Ring -> RingProgressIndicator(
            size = type.size,
            text = type.text,
            modifier = modifier,
        )

        ProgressIndicatorType.Dots -> DotsProgressIndicator(modifier)
        is ProgressIndicatorType.Bar -> BarProgressIndicator(
            data = type.data,
            modifier = modifier,
        )
    }
}

/**
 * Ring spinner built from sixteen drawable frames rather than drawn shapes. When text is given,
 * the column is capped to a per-size width so that a caption of up to two lines wraps under the
 * ring instead of widening it.
 */
@Composable
fun RingProgressIndicator(
    size: ProgressIndicatorSize,
    text: String? = null,
    modifier: Modifier = Modifier,
) {
    // Frames are numbered 1 to 16 to match the drawable names, so one full turn takes 16 × 72 ms =
    // 1152 ms.
    var activeIndex by remember { mutableIntStateOf(1) }
    // Steps through the 16 ring frames, wrapping back to the first one
    LaunchedEffect(Unit) {
        // This first delay holds frame 1 for one full step before the loop starts advancing.
        delay(72)
        setActiveIndex@ while (true) {
            activeIndex = if (activeIndex == 16) 1 else activeIndex + 1
            delay(72)
        }
    }

    Column(
        modifier = modifier.conditionally(text != null) {
            width(getMaxWidth(size).dpScaled())
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The ring box edge per size is 56, 48 or 36 scaled dp, and the frame image sits at its
        // top-start corner.
        val boxSize = when (size) {
            ProgressIndicatorSize.LARGE -> 56.dpScaled()
            ProgressIndicatorSize.MEDIUM -> 48.dpScaled()
            ProgressIndicatorSize.SMALL -> 36.dpScaled()
        }
        Box(
            modifier = Modifier
                .size(boxSize),
            contentAlignment = Alignment.TopStart,
        ) {
            // Maps the frame number to its drawable; the else arm serves frame 16 and also any
            // value outside 1 to 15.
            val drawable = when (activeIndex) {
                1 -> R.drawable.progress_indicator_1
                2 -> R.drawable.progress_indicator_2
                3 -> R.drawable.progress_indicator_3
                4 -> R.drawable.progress_indicator_4
                5 -> R.drawable.progress_indicator_5
                6 -> R.drawable.progress_indicator_6
                7 -> R.drawable.progress_indicator_7
                8 -> R.drawable.progress_indicator_8
                9 -> R.drawable.progress_indicator_9
                10 -> R.drawable.progress_indicator_10
                11 -> R.drawable.progress_indicator_11
                12 -> R.drawable.progress_indicator_12
                13 -> R.drawable.progress_indicator_13
                14 -> R.drawable.progress_indicator_14
                15 -> R.drawable.progress_indicator_15
                else -> R.drawable.progress_indicator_16
            }
            Image(
                painter = painterResource(id = drawable),
                contentDescription = "",
            )
        }
        if (text != null) {
            // The caption sits 16 scaled dp below the ring, uses the size's body font, and is
            // limited to two lines with an ellipsis beyond that.
            Text(
                text = text,
                modifier = Modifier.padding(top = 16.dpScaled()),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = getFont(size),
            )
        }
    }
}

/**
 * Caption column widths in unscaled dp, converted with dpScaled at the call site; larger sizes
 * allow wider captions.
 */
private fun getMaxWidth(size: ProgressIndicatorSize): Int {
    return when (size) {
        ProgressIndicatorSize.LARGE -> 124
        ProgressIndicatorSize.MEDIUM -> 108
        ProgressIndicatorSize.SMALL -> 96
    }
}

/**
 * The caption style grows with size: bodyLarge, bodyMedium or bodySmall, taken from the current
 * MaterialTheme.
 */
@Composable
private fun getFont(size: ProgressIndicatorSize): TextStyle {
    return when (size) {
        ProgressIndicatorSize.LARGE -> MaterialTheme.typography.bodyLarge
        ProgressIndicatorSize.MEDIUM -> MaterialTheme.typography.bodyMedium
        ProgressIndicatorSize.SMALL -> MaterialTheme.typography.bodySmall
    }
}

/**
 * Three dots that change colour in turn. The row is fixed at 24 scaled dp square, and each dot is
 * 4 dp with 4 dp of end padding, so the three dots take exactly 3 × 8 = 24 dp of width.
 */
@Composable
fun DotsProgressIndicator(modifier: Modifier = Modifier) {
    // Index of the dot drawn in outlineVariant. It cycles 0 → 1 → 2 → -1 → 0, holding each value
    // for 105 ms, so a full cycle lasts 4 × 105 = 420 ms.
    var activeIndex by remember { mutableIntStateOf(0) }
    // Moves the highlight across the three dots; -1 leaves all dots unhighlighted for one step
    LaunchedEffect(Unit) {
        delay(105)
        setActiveIndex@ while (true) {
            activeIndex = if (activeIndex == 2) -1 else activeIndex + 1
            delay(105)
        }
    }

    Row(
        modifier = modifier.size(24.dpScaled()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each dot compares activeIndex with its own position; the three blocks are identical
        // apart from that number.
        Circle(
            color = if (activeIndex == 0) {
                MaterialTheme.colorScheme.outlineVariant
            } else {
                MaterialTheme.colorScheme.onSurface
            },
            modifier = Modifier
                .padding(end = 4.dpScaled())
                .size(4.dpScaled()),
        )
        Circle(
            color = if (activeIndex == 1) {
                MaterialTheme.colorScheme.outlineVariant
            } else {
                MaterialTheme.colorScheme.onSurface
            },
            modifier = Modifier
                .padding(end = 4.dpScaled())
                .size(4.dpScaled()),
        )
        Circle(
            color = if (activeIndex == 2) {
                MaterialTheme.colorScheme.outlineVariant
            } else {
                MaterialTheme.colorScheme.onSurface
            },
            modifier = Modifier
                .padding(end = 4.dpScaled())
                .size(4.dpScaled()),
        )
    }
}

/**
 * Linear bar with an optional title and status icon above it and optional left and right captions
 * below. Any text that is null is not composed, and the weighted spacers keep the remaining pieces
 * pinned to their sides.
 */
@Composable
fun BarProgressIndicator(data: BarProgressIndicatorData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dpScaled()),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            data.title?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = getTitleTextFont(data.size),
                )
            }
            // The weighted spacer pushes the status icon to the far right, whatever the length of
            // the title.
            Spacer(modifier = Modifier.weight(1f))
            data.status?.let {
                // SUCCESS and ERROR each draw a 24 scaled dp icon; the else arm draws nothing.
                when (it) {
                    BarProgressIndicatorStatus.SUCCESS -> {
                        SuccessIcon(
                            modifier = Modifier.size(24.dpScaled()),
                        )
                    }

                    BarProgressIndicatorStatus.ERROR -> {
                        ErrorIcon(
                            modifier = Modifier.size(24.dpScaled()),
                        )
                    }

                    else -> {}
                }
            }
        }

        // BoxWithConstraints supplies maxWidth, the width the parent allows, so the fill can be
        // computed as a fraction of the real track width.
        BoxWithConstraints {
            val barHeight = getBarHeight(data.size).dpScaled()
            // The fill width is the track width times completionPercentage, a fraction from 0 to
            // 1. On a 300 dp track, 0.3 gives 90 dp and 0.75 gives 225 dp.
            val calculatedWidth = (maxWidth * data.completionPercentage.toFloat())
            // The bar never gets narrower than its height so the rounded ends stay visible
            val animatedWidth by animateDpAsState(
                targetValue = when {
                    // At 0.0 the computed width is 0 dp, so a LARGE bar animates to its 12 dp
                    // height instead.
                    calculatedWidth > barHeight -> calculatedWidth
                    else -> barHeight
                },
                animationSpec = Motion.transitionSlow(),
                label = "animate progress bar, enforcing minimum width",
            )
            // The track spans the full width in primaryContainer. The fill box comes after it in
            // the same Box, so it paints on top, starting at the left edge.
            Box(
                modifier = Modifier
                    .height(barHeight)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(getCornerRadius(data.size).dpScaled()))
                    .background(MaterialTheme.colorScheme.primaryContainer)
            )
            // The fill has the animated width in primary and is clipped with the same corner
            // radius as the track, so both ends match.
            Box(
                modifier = Modifier
                    .height(barHeight)
                    .width(width = animatedWidth)
                    .clip(RoundedCornerShape(getCornerRadius(data.size).dpScaled()))
                    .background(MaterialTheme.colorScheme.primary)
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            data.leftText?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            data.rightText?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Bar thickness per size in unscaled dp: 12, 8 or 4. The same value also serves as the minimum
 * fill width.
 */
private fun getBarHeight(size: ProgressIndicatorSize): Int {
    return when (size) {
        ProgressIndicatorSize.LARGE -> 12
        ProgressIndicatorSize.MEDIUM -> 8
        ProgressIndicatorSize.SMALL -> 4
    }
}

/**
 * The radius is exactly half the bar height for each size (12/6, 8/4, 4/2), which makes both ends
 * full semicircles.
 */
private fun getCornerRadius(size: ProgressIndicatorSize): Int {
    return when (size) {
        ProgressIndicatorSize.LARGE -> 6
        ProgressIndicatorSize.MEDIUM -> 4
        ProgressIndicatorSize.SMALL -> 2
    }
}

/**
 * SMALL bars use labelMedium for the title, while MEDIUM and LARGE share titleSmall.
 */
@Composable
private fun getTitleTextFont(size: ProgressIndicatorSize): TextStyle {
    return when (size) {
        ProgressIndicatorSize.SMALL -> MaterialTheme.typography.labelMedium
        ProgressIndicatorSize.LARGE,
        ProgressIndicatorSize.MEDIUM,
        -> MaterialTheme.typography.titleSmall
    }
}

/**
 * Extension on a nullable receiver, so it can be called directly on a missing status. SUCCESS and
 * ERROR map by name and null stays null, which BarProgressIndicator renders as no icon.
 */
fun BasicIndicatorStatus?.mapStatus(): BarProgressIndicatorStatus? {
    return when (this) {
        BasicIndicatorStatus.SUCCESS -> BarProgressIndicatorStatus.SUCCESS
        BasicIndicatorStatus.ERROR -> BarProgressIndicatorStatus.ERROR
        null -> null
    }
}
