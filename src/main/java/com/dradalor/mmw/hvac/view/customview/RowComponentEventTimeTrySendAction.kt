/*
 * Wraps one fixed constraint set as a no-argument action that offers it to the channel.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Queues [constraintSet] on [channel] without suspending.
 */
internal class RowComponentEventTimeTrySendAction(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet,
) : () -> Unit {
    override fun invoke() {
        // The trySend result is not checked.
        channel.trySend(constraintSet)
    }
}
