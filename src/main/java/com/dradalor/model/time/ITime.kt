package com.dradalor.model.time

import com.dradalor.model.enums.TimeEventTypeEnum
import io.reactivex.Observable

/**
 * This interface is used to represent the various types of times that a `ITimeEvent` can occur
 */
interface ITime {

    /**
     * Returns the type of time event.
     *
     * @return the event type
     */
    val type: TimeEventTypeEnum

    /**
     * Allows a visitor to access this object.
     *
     * @param visitor the visitor
     */
    fun acceptVisitor(visitor: ITimeVisitor)

    /**
     * Retrieve the  object as rxjava2 Observable
     *
     * @return ObservableObject
     */
    fun asObservable(): Observable<out ITime>
}
