package com.dradalor.unifiedbackend.data

import co.touchlab.stately.isolate.IsolateState
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Class for debouncing calls to a function.
 * Exposes a public method debounce() that allows to define event ID and some method to be called if such
 * event ID hasn't been called in last given debounceTime
 * Keeps an internal registry of key (event Id) and Channel, so can handles different kind of events
 */
class Debouncer (
    private val coroutineScope: CoroutineScope,
    private val debounceTime: Long = DEFAULT_DEBOUNCE_TIME,
    internal val channelCapacity: Int = DEFAULT_CHANNEL_CAPACITY
) : IDebouncer {

    /**
     * One channel per event ID. Entries are only ever added, so each ID keeps its channel and
     * collector for the life of the scope.
     */
    private val debounceRegistry = IsolateState { mutableMapOf<String, Channel<() -> Unit>>() }

    override fun debounce (eventID: String, internalFunction: () -> Unit) {
        // DROP_OLDEST keeps send from suspending. A full buffer drops the oldest pending
        // function, which debounce would skip anyway.
        if (debounceRegistry.access { registry ->
                if (registry.containsKey(eventID)) {
                    false
                } else {
                    registry[eventID] = Channel(capacity = channelCapacity, onBufferOverflow = BufferOverflow.DROP_OLDEST)
                    true
                }
            }) {
            Logger.info("new debounce channel for $eventID")
            coroutineScope.launch {
                // Runs only the newest function once debounceTime passes without another. With 400
                // ms, calls at 0, 100 and 300 ms run just the third, at 700 ms.
                debounceRegistry.access { it[eventID] }?.consumeAsFlow()
                    ?.debounce(debounceTime)
                    ?.collect { it.invoke() }
            }
        }
        Logger.info("debouncer requested for $eventID")
        // Sending from a coroutine lets debounce() stay non-suspending.
        coroutineScope.launch {
            debounceRegistry.access { it[eventID] }?.send(internalFunction)
        }
    }

    companion object {
        const val DEFAULT_DEBOUNCE_TIME = 400L
        const val DEFAULT_CHANNEL_CAPACITY = 2
    }
}
