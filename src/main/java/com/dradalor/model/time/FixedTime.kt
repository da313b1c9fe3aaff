package com.dradalor.model.time

import com.dradalor.model.enums.TimeEventTypeEnum
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.LocalTime

/**
 * A timing mode for an `ITimeEvent`. `FixedTime` means an event is set to a specific
 * time. A `LocalTime` is used to represent the time of day.
 */
class FixedTime(
    localTime: LocalTime
) : ITime, Comparable<FixedTime> {

    var localTime = localTime
        set(value) {
            field = value
            // Emits this same mutable instance on every assignment, even an unchanged one.
            subject.onNext(this@FixedTime)
        }

    /**
     * Orders by time of day only, which matches equals.
     */
    override fun compareTo(other: FixedTime): Int {
        return this.localTime.compareTo(other.localTime)
    }

    /**
     * Returns the type of time event.
     *
     * @return the event type
     */
    override val type: TimeEventTypeEnum = TimeEventTypeEnum.FixedTime
    /**
     * New subscribers get the current instance at once.
     */
    val subject = BehaviorSubject.createDefault(this@FixedTime)

    /**
     * Allows a visitor to access this object.
     *
     * @param visitor the visitor
     */
    override fun acceptVisitor(visitor: ITimeVisitor) {
        visitor.visitedFixedTime(this@FixedTime)
    }

    /**
     * Retrieve the  object as rxjava2 Observable
     *
     * @return ObservableObject
     */
    override fun asObservable(): Observable<out ITime> = subject

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false
        val that = other as FixedTime
        if (localTime != that.localTime)
            return false

        return true
    }

    /**
     * localTime is mutable, so this hash changes when it is reassigned.
     */
    override fun hashCode(): Int {
        return localTime.hashCode()
    }
}
