package com.dradalor.mmw.hvac.view.customview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Direction 1 is forward; any other value is backward, and a flip always writes 0 or 1.
 */
private const val DIRECTION_FORWARD = 1

/**
 * Animates between constraint sets received from the channel.
 *
 * For each received [ConstraintSet] (replaced by the next one if another is already waiting):
 * if it differs from the constraint set of the current direction, it is stored as the end
 * constraint (direction forward) or start constraint (otherwise), [animatable] is animated to
 * the current direction, the direction is flipped and [finishedAnimationListener] is notified.
 */
internal suspend fun Channel<ConstraintSet>.animateConstraintSets(
    direction: MutableState<Int>,
    animatable: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint: MutableState<ConstraintSet?>,
    endConstraint: MutableState<ConstraintSet?>,
) {
    for (element in this) {
        var sets = element
        // At most one waiting set replaces the received one, so a burst of sends collapses to a
        // later set.
        this.tryReceive().getOrNull()?.let { sets = it }
        // Forward compares with the start set, backward with the end set.
        val target = if (direction.value == DIRECTION_FORWARD) startConstraint.value else endConstraint.value

        if (sets == target) {
            continue
        }

        if (direction.value == DIRECTION_FORWARD) {
            endConstraint.value = sets
        } else {
            startConstraint.value = sets
        }

        // animateTo suspends until the animation ends, so the next set is not read before then.
        // Example: direction 1 animates to 1f, then becomes 0.
        animatable.animateTo(direction.value.toFloat(), animationSpec)

        direction.value = if (direction.value == DIRECTION_FORWARD) 0 else DIRECTION_FORWARD
        finishedAnimationListener?.invoke()
    }
}
