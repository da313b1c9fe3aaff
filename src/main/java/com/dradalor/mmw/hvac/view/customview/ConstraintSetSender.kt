package com.dradalor.mmw.hvac.view.customview

import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Sends the current [ConstraintSet] to [channel] without suspending, so the animation loop in
 * [animateConstraintSets] can pick it up.
 */
internal class ConstraintSetSender(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet,
) : () -> Unit {
    override operator fun invoke() {
        // trySend never suspends; if the channel cannot take the set, it is dropped and the result
        // ignored.
        channel.trySend(constraintSet)
    }
}
