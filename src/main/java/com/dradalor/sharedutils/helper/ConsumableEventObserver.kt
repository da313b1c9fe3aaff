package com.dradalor.sharedutils.helper

import androidx.lifecycle.Observer

/**
 * An [Observer] for [ConsumableEvent]s, simplifying the pattern of checking if the [ConsumableEvent]'s content has
 * already been handled.
 *
 * [onNewEvent] is *only* called if the [ConsumableEvent]'s contents has not been handled.
 */
class ConsumableEventObserver<T>(private val onNewEvent: (T) -> Unit) : Observer<ConsumableEvent<T>> {

    constructor(observer: Observer<T>): this({ event -> observer.onChanged(event) })

      override fun onChanged(event: ConsumableEvent<T>) {
          // onNewEvent is skipped for a null event, an already consumed event, or null content.
          event.getOrNull()?.let { onNewEvent(it) }
      }

}
