/*
 * Runs a loop that takes constraint sets from a channel and animates a progress value between two
 * constraint slots. The current direction picks the slot being shown: start when it is 1, end
 * otherwise. Each new set goes into the other slot. Progress then animates to the direction's
 * value, after which the direction flips and the optional listener runs. Sets that arrive during
 * an animation wait in the channel until the loop comes back to it.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Animates the event status row between its start and end constraint sets
 * whenever a new [ConstraintSet] arrives on [channel]. If several sets are
 * queued, the most recent one wins.
 */
internal class RowComponentEventStatusAnimationLoop(
    private val channel: Channel<ConstraintSet>,
    private val direction: MutableState<Int>,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val animationSpec: AnimationSpec<Float>,
    private val finishedAnimationListener: (() -> Unit)?,
    private val startConstraint: MutableState<ConstraintSet>,
    private val endConstraint: MutableState<ConstraintSet>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        for (it in channel) {
            var constraintSet = it
            // Takes at most one more queued set without suspending, and it replaces the one just
            // received: with a, b, c queued, a is dropped, then b animates, then c.
            val dataInBuffer = channel.tryReceive().getOrNull()
            if (dataInBuffer != null) {
                constraintSet = dataInBuffer
            }
            val isForward = direction.value == 1
            val currentConstraintSet =
                if (isForward) startConstraint.value else endConstraint.value
            // A set equal to the one shown is ignored: no animation, no direction flip and no
            // listener call.
            if (constraintSet != currentConstraintSet) {
                if (direction.value == 1) {
                    endConstraint.value = constraintSet
                } else {
                    startConstraint.value = constraintSet
                }
                // Suspends until the animation ends, so the flip and the listener below run only
                // after it finishes.
                progress.animateTo(direction.value.toFloat(), animationSpec)
                // Flips the direction so that the next set fills the slot just animated away from.
                direction.value = if (direction.value == 1) 0 else 1
                finishedAnimationListener?.let {
                    it()
                }
            }
        }
    }
}
