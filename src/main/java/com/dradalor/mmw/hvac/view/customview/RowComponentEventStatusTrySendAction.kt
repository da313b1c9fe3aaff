package com.dradalor.mmw.hvac.view.customview

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

// Pushes the constraint set into the channel without suspending.
class RowComponentEventStatusTrySendAction(private val channel: Channel<ConstraintSet>, private val constraintSet: ConstraintSet) : Function0<Unit> {
	override fun invoke() {
		// trySend never suspends; if the channel refuses the set, it is dropped silently.
		channel.trySend(constraintSet)
		
	}
}
