/*
 * Draws a black track with rounded corners and a lighter bar that fills it from the bottom to the
 * fraction value/max of an integer attribute. The fraction is held in remembered state that the
 * attribute observer writes, so each update recomposes the bar. A non-bouncy spring animates the
 * bar height. Every pointer event inside the track is passed unchanged to onEvent and consumed, so
 * the caller receives the whole gesture.
 */
package com.dradalor.mmw.zonecontrol.view

import android.view.MotionEvent
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LevelIndicator(
    levelAttribute: Int1DAttribute<*>,
    onEvent: (MotionEvent) -> Unit,
    modifier: Modifier,
) {
    // Stays null until the attribute first reports, and no fill bar is drawn until then.
    val levelState = remember {
        mutableStateOf<Float?>(null)
    }
    levelAttribute.observe {
        // Example: value 30 with max 100 gives 30 / 100 = 0.3, so the bar fills 30% of the track
        // height.
        levelState.value = it.value.toInt().toFloat() / it.max.toFloat()
    }

    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .clipToBounds()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.system_control_screen_slider_corner_radius)))
                .background(colorResource(R.color.black))
                .pointerInteropFilter {
                    onEvent(it)
                    // Returning true consumes each event, so this box keeps receiving the moves
                    // and the up that follow a down.
                    true
                }
        ) {
            levelState.value?.let {
                // The first target becomes the starting value without animation, and later level
                // changes spring toward the new value.
                val animatedLevel = animateFloatAsState(
                    targetValue = it,
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                    )
                )
                // Aligned to the bottom, so a larger fraction makes the bar grow upward.
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.background_light))
                        .fillMaxHeight(animatedLevel.value)
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )
            }
        }
    }
}
