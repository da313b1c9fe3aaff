/*
 * Takes constraint sets from a channel and animates to each one by replacing the start or end
 * constraint in turn, so progress swings between 0 and 1. Each animation is awaited before the
 * next set is read. The loop ends when the channel is closed or the coroutine is cancelled.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

suspend fun runEventTimeAnimation(
    channel: Channel<ConstraintSet>,
    direction: MutableState<Int>,
    progress: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint: MutableState<ConstraintSet>,
    endConstraint: MutableState<ConstraintSet>,
) {
    for (constraintSet in channel) {
        var newState = constraintSet
        // Jump straight to the most recent pending constraint set, if one is queued
        channel.tryReceive().getOrNull()?.let { latestState -> newState = latestState }

        // With direction 1 the layout rests at startConstraint (progress 0), so that set is
        // compared; otherwise it rests at endConstraint.
        val currentConstraint = when {
            direction.value == 1 -> {
                startConstraint.value
            }
            else -> {
                endConstraint.value
            }
        }
        // If the target is unchanged, nothing animates, direction stays the same, and the listener
        // is not called.
        if (newState != currentConstraint) {
            when (direction.value) {
                1 -> {
                    endConstraint.value = newState
                }
                else -> {
                    startConstraint.value = newState
                }
            }
            progress.animateTo(direction.value.toFloat(), animationSpec)
            // Example: with direction 1, newState goes into endConstraint and progress animates to
            // 1. Direction then becomes 0, so the next change goes into startConstraint.
            direction.value = if (direction.value == 1) 0 else 1
            finishedAnimationListener?.invoke()
        }
    }
}
