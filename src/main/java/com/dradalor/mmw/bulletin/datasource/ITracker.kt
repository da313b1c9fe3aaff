/*
 * Contract for a data source that says whether it is active, streams values of type T, and accepts
 * visitors.
 */
package com.dradalor.mmw.bulletin.datasource

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface ITracker<T : Any> {
    enum class ActiveState {
        ACTIVE,
        LOADING,
        INACTIVE
    }

    fun getActiveStateObservable(): BehaviorSubject<ActiveState>
    fun getObservableData(): Observable<T>
    fun accept(visitor: ITrackerVisitor)
}
