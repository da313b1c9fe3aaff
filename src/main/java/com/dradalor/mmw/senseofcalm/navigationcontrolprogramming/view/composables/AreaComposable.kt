/*
 * Draws one row of an area list, either as an expandable entry with a name and optional trailing
 * icon or as a leaf entry that loads and shows a scene count. Area picks between the two from
 * isLeafArea and passes the click handler to whichever branch it renders. The leaf branch keeps
 * its own loading state: it shows a placeholder bar and a transparent divider until onAreaLoad
 * returns, then shows the name, the count and a visible divider. VerticalDividerLine and
 * LoadingTextBar are small drawing helpers used only by the leaf branch.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * Only the expandable branch gets its click wiring here; LeafArea builds its own, so it can ignore
 * clicks while loading. Passing indication = null means a tap shows no ripple or highlight.
 */
@Composable
fun Area(
    name: String, depth: Int, isAreaOn: Boolean, endOfLineIcon: ImageVector?,
    isLeafArea: Boolean, onAreaLoad: suspend () -> Int, onClick: () -> Unit
) {
    Row(
        modifier = Modifier.padding(
            vertical = dimensionResource(id = R.dimen.soc_padding_normal_large)
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (isLeafArea) {
            LeafArea(
                isAreaOn = isAreaOn, name = name, onAreaLoad = onAreaLoad,
                onClick = onClick
            )
        } else {
            val interactionSource = MutableInteractionSource()
            // The click modifier goes to the inner row of ExpandableArea, not the outer one, so
            // taps on the depth indicator do not trigger onClick.
            val modifier = Modifier.align(Alignment.CenterVertically).clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            )
            ExpandableArea(
                modifier = modifier, name = name, depth = depth,
                endOfLineIcon = endOfLineIcon
            )
        }
    }
}

@Composable
fun ExpandableArea(
    modifier: Modifier,
    name: String,
    depth: Int,
    endOfLineIcon: ImageVector?
) {
    Row(
        modifier = Modifier.padding(
            start = dimensionResource(id = R.dimen.soc_padding_medium_small)
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Depth indicator
        if (depth >= 2) {
            DepthIndicator(depth)
        }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 9 against the icon's weight 1 gives the name 90% of the free width when an
            // icon is present; with no icon the name is the only weighted child and takes all of
            // it. Long names are cut to one line with an ellipsis.
            Text(
                text = name,
                modifier = Modifier.weight(9f),
                fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            endOfLineIcon?.let {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = it,
                        contentDescription = ""
                    )
                }
            }
        }
    }
}

@Composable
fun LeafArea(isAreaOn: Boolean, name: String, onAreaLoad: suspend () -> Int, onClick: () -> Unit) {
    // Both states are remembered without a key, so they survive recomposition and are not reset
    // when name changes.
    val isLoading: MutableState<Boolean> = remember { mutableStateOf(true) }
    val numberOfScenes: MutableState<Int> = remember { mutableStateOf(0) }

    // Keyed on name, so onAreaLoad runs once on first composition and again only when the name
    // changes. On a rename isLoading is already false, so the old count stays visible until the
    // new load finishes.
    LaunchedEffect(key1 = name) {
        numberOfScenes.value = onAreaLoad()
        isLoading.value = false
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While loading the line is transparent, otherwise it is drawn in the outline color
        val lineModifierAndColor: Pair<Modifier, Color> =
            if (isLoading.value) {
                Pair(
                    Modifier.height(dimensionResource(id = R.dimen.soc_divider_height_size)).padding(
                        start = dimensionResource(id = R.dimen.soc_padding_normal),
                        end = dimensionResource(id = R.dimen.soc_padding_normal_large)
                    ),
                    colorResource(id = R.color.transparent)
                )
            } else {
                Pair(
                    Modifier.height(dimensionResource(id = R.dimen.soc_divider_height_size)).padding(
                        start = dimensionResource(id = R.dimen.soc_padding_normal),
                        end = dimensionResource(id = R.dimen.soc_padding_normal_large)
                    ),
                    colorResource(id = R.color.soc_button_outline_color)
                )
            }
        VerticalDividerLine(
            modifier = lineModifierAndColor.first,
            color = lineModifierAndColor.second
        )

        // While loading, the plain Modifier adds no click handling, so taps do nothing until the
        // scene count is known.
        val clickModifier =
            if (isLoading.value) {
                Modifier
            } else {
                val interactionSource = MutableInteractionSource()
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
            }
        Column(
            modifier = Modifier.fillMaxSize().then(clickModifier),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            //Area name
            if (isLoading.value) {
                // The bar's fixed width, height, colour and rounded shape come from resources, and
                // it takes the place of the name and count text until loading ends.
                LoadingTextBar(
                    modifier = Modifier.width(
                        dimensionResource(
                            id = R.dimen.soc_loading_text_bar_length
                        )
                    ).height(
                        dimensionResource(
                            id = R.dimen.soc_loading_text_bar_height
                        )
                    ).background(
                        colorResource(id = R.color.soc_indeterminant_loading_bar_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.soc_loading_text_bar_radius))
                    )
                )
            } else {
                //Area name
                Text(
                    text = name,
                    fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Shows the count, a space, then the string resource, so a loaded count of 3
                // renders as "3 " followed by that resource text.
                Text(
                    text = "${numberOfScenes.value} ${stringResource(id = R.string.placeholder_caps_multiple_scene)}",
                    color = colorResource(id = R.color.soc_drawer_title_text_color_alpha),
                    fontSize = dimensionResource(id = R.dimen.text_normal).value.sp
                )
            }
        }
    }
}

@Composable
fun LoadingTextBar(modifier: Modifier) {
    // The row fills the width and aligns to the start, so the bar sits at the left edge at the
    // size its modifier sets.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier)
    }
}

@Composable
fun VerticalDividerLine(modifier: Modifier, color: Color) {
    // The canvas is sized only by the caller's modifier. In LeafArea that is a resource height
    // plus start and end padding, so the line is drawn inside the start padding and the end
    // padding separates it from the text.
    Canvas(modifier = modifier) {
        // Runs from the left edge at the top to the full canvas height with a stroke of 3 pixels,
        // so the stroke does not scale with screen density.
        drawLine(
            start = Offset(x = 0f, y = 0f),
            end = Offset(x = 0f, y = size.height),
            strokeWidth = 3f,
            color = color
        )
    }
}
