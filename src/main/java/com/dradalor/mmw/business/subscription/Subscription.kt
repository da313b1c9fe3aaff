package com.dradalor.mmw.business.subscription

import io.reactivex.Observable

/**
 * Shared contract for status subscriptions. Implementations here report hasObservers from stored
 * entries, not from live observer counts.
 */
interface Subscription<T> {
    /**
     * Subscribes to status updates.
     * Status changes will be dispatched via the provided [Observable].
     * @param t [T] to be observed
     * @return Observable to be used to retrieve events
     */
    fun subscribe(t: T): Observable<T>

    /**
     * Removes a previous subscription.
     * @param t [T] to be cleared
     */
    fun unsubscribe(t: T)

    /**
     * Clears all internally maintained subscriptions.
     */
    fun clearAll()

    /**
     * Returns true if subscription observers exist.
     * @return true if subscription observers exist.
     */
    fun hasObservers(): Boolean

    /**
     * Resubscribes existing subscriptions.
     */
    fun resubscribe()
}
