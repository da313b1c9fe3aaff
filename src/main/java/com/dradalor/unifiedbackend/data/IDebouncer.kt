package com.dradalor.unifiedbackend.data

/**
 * Calls that share an eventID are debounced together. The interface fixes no delay or thread.
 */
interface IDebouncer {
    /**
     * Debounces [internalFunction] for the event identified by [eventID].
     */
    fun debounce(eventID:String, internalFunction:()->Unit)
}
