/*
 * Renders one area row for a system overview: the area name on the left and, on the right, either
 * a loading spinner or an activated-to-total device count, followed by an optional chevron that
 * rotates to show expansion. The first overload takes plain values and does all the drawing. The
 * second reads those values from a DaugoAreaLAG and forwards them to the first. A null isExpanded
 * hides the chevron, a null count shows the spinner, and a null onTap leaves the row unclickable.
 * The private previews render these cases in light and dark themes.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.daugo.view.ActivationDeviceCountView
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectBasicState
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponentStyle
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.unifiedbackend.daugo.lag.DaugoAreaLAG

/**
 * Container row component for a DAUGO Area.
 */
@Composable
fun DaugoAreaRow(
    name: String,
    isExpanded: Boolean?,
    activatedCount: Pair<Int, Int>?,
    modifier: Modifier = Modifier,
    onTap: (() -> Unit)?,
) {
    // The pressed state drives the background color; the click itself shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading the value during composition makes the row recompose whenever a press starts or
    // ends, rebuilding the style with the new pressed flag.
    val active = interactionSource.collectIsPressedAsState().value
    val primaryRowStyle = ButtonComponentStyle(
        enabled = true,
        pressed = active,
        buttonType = ButtonType.PRIMARY,
        buttonVariant = ButtonVariant.SUBTLE
    )
    // Clicking is enabled only when onTap is non-null, so a row without a handler ignores taps.
    // The same interaction source also feeds the pressed flag read above.
    Row(
        modifier = modifier
            .background(color = primaryRowStyle)
            .onClickWithoutRipple(
                interactionSource = interactionSource,
                enabled = onTap != null,
                onClick = { onTap?.invoke() },
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the name the width left over after the count and chevron, so a long
        // name like the one in the LongName preview cannot push them off the end of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = name,
            style = MaterialTheme.typography.displaySmall,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A missing count means it is still loading.
            if (activatedCount == null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dpScaled(16)),
                    color = MaterialTheme.colorScheme.onSurface,
                    strokeWidth = 2.dp
                )
            } else {
                // The pair is read as first = activated devices and second = total, so Pair(11,
                // 22) is passed as 11 activated out of 22 total.
                ActivationDeviceCountView(
                    activatedDevices = activatedCount.first,
                    totalDevices = activatedCount.second
                )
            }
            // Rows that cannot expand pass null and get no chevron, as in the Leaf preview.
            if (isExpanded != null) {
                // The angle animates between 0 degrees when collapsed and 180 degrees when
                // expanded, so one chevron drawable is flipped rather than swapped. A change
                // during the animation retargets it from the current angle.
                val rotationAngle = animateFloatAsState(
                    targetValue = if (isExpanded) 180f else 0f,
                    animationSpec = Motion.responsiveSlow(),
                    label = "Chevron rotation"
                )
                Box(
                    modifier = Modifier.padding(start = dpScaled(6)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.lutrondesignsystem_icons_chevron),
                        modifier = Modifier
                            .size(dpScaled(20))
                            .rotate(rotationAngle.value),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }
}

@Composable
fun DaugoAreaRow(
    lag: DaugoAreaLAG,
    modifier: Modifier = Modifier,
) {
    // Each of the three LAG values is collected as Compose state, so a change in any one of them
    // recomposes this wrapper and the row it calls.
    val name by lag.name.collectBasicState()
    val isExpanded by lag.isExpanded.collectAsState(set = { toggle() })
    val devicesRatio by lag.devicesRatio.collectAsState()
    // A null name falls back to an empty string, while isExpanded and the device ratio pass
    // through unchanged and keep their null meanings. The tap handler is whatever
    // isExpanded.write(true) returns, and the setter registered for that state above calls
    // toggle().
    DaugoAreaRow(
        name = name.value ?: "",
        modifier = modifier,
        isExpanded = isExpanded.value,
        activatedCount = devicesRatio.value,
        onTap = isExpanded.write(true),
    )
}

@LightAndDarkPreview
@Composable
private fun Leaf() {
    DesignSystemTheme {
        DaugoAreaRow(
            name = "Living Room",
            activatedCount = Pair(11, 22),
            isExpanded = null,
            onTap = {},
        )
    }
}

@LightAndDarkPreview
@Composable
private fun LongName() {
    DesignSystemTheme {
        DaugoAreaRow(
            name = "The Best Place In The Whole Example Campus",
            activatedCount = Pair(11, 22),
            isExpanded = false,
            onTap = {},
        )
    }
}

@LightAndDarkPreview
@Composable
private fun ParentExpanded() {
    DesignSystemTheme {
        DaugoAreaRow(
            name = "Living Room",
            activatedCount = Pair(11,22),
            isExpanded = true,
            onTap = {},
        )
    }
}


@LightAndDarkPreview
@Composable
private fun ParentCollapsed() {
    DesignSystemTheme {
        DaugoAreaRow(
            name = "Living Room",
            activatedCount = Pair(11, 22),
            isExpanded = false,
            onTap = {},
        )
    }
}


/**
 * Pairs a loading count with an expanded chevron, showing that the spinner and the chevron can
 * appear together.
 */
@LightAndDarkPreview
@Composable
private fun CountLoading() {
    DesignSystemTheme {
        DaugoAreaRow(
            name = "Living Room",
            isExpanded = true,
            activatedCount = null,
            onTap = {},
        )
    }
}
