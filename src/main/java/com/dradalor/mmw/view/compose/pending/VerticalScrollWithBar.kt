/*
 * Makes content vertically scrollable and paints a rounded scroll bar along its right edge. A
 * ScrollBarBehavior value decides whether the bar is shown only while scrolling and whether it
 * dims when idle. The color is animated during composition from isScrollInProgress. The draw block
 * reads the same ScrollState at draw time to size and place the bar. The previews exercise each
 * behavior at full height and at a fixed height.
 */
package com.dradalor.mmw.view.compose.pending

import android.annotation.SuppressLint
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

/**
 * Makes the content vertically scrollable and draws a scroll bar along its right edge,
 * shown according to [behavior].
 */
@SuppressLint("ComposableModifierFactory")
@Composable
fun Modifier.verticalScrollWithBar(
    state: ScrollState = rememberScrollState(),
    behavior: ScrollBarBehavior,
    color: Color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.46f),
    width: Dp = 8.dp,
    cornerRadius: Dp = 6.dp,
): Modifier {
    // Only DIM_WHEN_IDLE dims, and only while no scroll is in progress. VISIBLE_WHEN_SCROLLING
    // hides the bar in the draw block instead of dimming it.
    val dimmed = when (behavior) {
        ScrollBarBehavior.DIM_WHEN_IDLE -> !state.isScrollInProgress
        ScrollBarBehavior.ALWAYS_VISIBLE, ScrollBarBehavior.VISIBLE_WHEN_SCROLLING -> false
    }
    // Dimming targets 60% of the given alpha, so the default 0.46 fades to about 0.276. The change
    // runs for 250 ms after a 65 ms delay, with linear easing (control points 0,0,1,1).
    val actualColor by animateColorAsState(
        targetValue = if (dimmed) color.copy(alpha = color.alpha * 0.6f) else color,
        animationSpec = tween(
            durationMillis = 250,
            delayMillis = 65,
            easing = CubicBezierEasing(0f, 0f, 1f, 1f),
        ),
        label = "Scrollbar color animation",
    )
    // verticalScroll comes before drawWithContent, so the draw scope spans the full content height
    // in scrolled coordinates, which the bar math below relies on.
    return verticalScroll(state)
        .drawWithContent {
            // Content is drawn first so the bar paints on top of it.
            drawContent()
            // The bar needs room to move in at least one direction. Under VISIBLE_WHEN_SCROLLING
            // it also needs an active scroll.
            val visible = (state.canScrollBackward || state.canScrollForward) && when (behavior) {
                ScrollBarBehavior.VISIBLE_WHEN_SCROLLING -> state.isScrollInProgress
                ScrollBarBehavior.ALWAYS_VISIBLE, ScrollBarBehavior.DIM_WHEN_IDLE -> true
            }
            // The maxValue check also keeps scrollFraction from dividing by zero.
            if (visible && state.maxValue > 0) {
                // Drawing happens in content coordinates, so the visible viewport is the
                // content height minus the scrollable range.
                val contentHeight = size.height
                val viewportHeight = contentHeight - state.maxValue
                // The bar is the viewport scaled by its share of the content. A 400 px viewport
                // over 1000 px of content gives maxValue 600 and a bar of 0.4 × 400 = 160 px.
                val barHeight = viewportHeight / contentHeight * viewportHeight
                val scrollFraction = state.value.toFloat() / state.maxValue
                // Adding state.value keeps the bar inside the visible window. With the numbers
                // above at value 300, the fraction is 0.5, so the top is 300 + 240 × 0.5 = 420,
                // mid-viewport in 300..700.
                val barTop = state.value + (viewportHeight - barHeight) * scrollFraction
                // The bar is inset by its own width from the right edge, so it overlaps the
                // content instead of taking layout space.
                drawRoundRect(
                    color = actualColor,
                    topLeft = Offset(size.width - width.toPx(), barTop),
                    size = Size(width.toPx(), barHeight),
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                )
            }
        }
}

// ---------- Previews ----------

@LightAndDarkPreview
@Composable
private fun EmptyView() {
    DesignSystemTheme {
        Row {
            // The weighted box takes the spare width, pushing the scrolled box to the row's right
            // edge.
            Box(modifier = Modifier.weight(1f))
            Box(modifier = Modifier.fillMaxHeight().verticalScrollWithBar(behavior = ScrollBarBehavior.DIM_WHEN_IDLE))
        }
    }
}

@LightAndDarkPreview
@Composable
private fun NoScrollingNeeded() {
    DesignSystemTheme {
        Row {
            Box(modifier = Modifier.weight(1f))
            // The empty 120 dp box has nothing to scroll, so maxValue stays zero and no bar is
            // drawn.
            Box(modifier = Modifier.height(120.dp).verticalScrollWithBar(behavior = ScrollBarBehavior.DIM_WHEN_IDLE))
        }
    }
}

@LightAndDarkPreview
@Composable
private fun AlwaysVisible() {
    DesignSystemTheme {
        Row {
            Box(modifier = Modifier.weight(1f))
            Box(modifier = Modifier.fillMaxHeight().verticalScrollWithBar(behavior = ScrollBarBehavior.ALWAYS_VISIBLE))
        }
    }
}

@LightAndDarkPreview
@Composable
private fun DimWhenIdle() {
    DesignSystemTheme {
        Row {
            Box(modifier = Modifier.weight(1f))
            Box(modifier = Modifier.fillMaxHeight().verticalScrollWithBar(behavior = ScrollBarBehavior.DIM_WHEN_IDLE))
        }
    }
}

@LightAndDarkPreview
@Composable
private fun OnlyVisibleWhenScrolling() {
    DesignSystemTheme {
        Row {
            Box(modifier = Modifier.weight(1f))
            Box(modifier = Modifier.fillMaxHeight().verticalScrollWithBar(behavior = ScrollBarBehavior.VISIBLE_WHEN_SCROLLING))
        }
    }
}

@LightAndDarkPreview
@Composable
private fun ShorterViewTallerBar() {
    DesignSystemTheme {
        Row {
            Box(modifier = Modifier.weight(1f))
            // A 12 dp width with the default 6 dp corner radius gives fully rounded ends.
            Box(modifier = Modifier.fillMaxHeight().verticalScrollWithBar(behavior = ScrollBarBehavior.DIM_WHEN_IDLE, width = 12.dp))
        }
    }
}
