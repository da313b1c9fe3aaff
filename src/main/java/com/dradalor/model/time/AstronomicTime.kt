package com.dradalor.model.time

import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.Duration

/**
 * A timing mode for an `ITimeEvent`. `AstronomicTime` is based on sunrise/sunset.
 */
class AstronomicTime(
    type: AstronomicTypeEnum,
    offset: Duration
) : ITime {

    /**
     * Java callers see this setter as setType, while the getter keeps its default name.
     */
    @set:JvmName("setType")
    var astronomicType = type
        set(value) {
            field = value
            // Emits this same mutable instance, not a snapshot. It emits on every assignment, even
            // an unchanged one.
            subject.onNext(this@AstronomicTime)
        }
    var offset = offset
        set(value) {
            field = value
            subject.onNext(this@AstronomicTime)
        }

    /**
     * Returns the type of time event.
     *
     * @return the event type
     */
    override val type = TimeEventTypeEnum.Astronomic
    /**
     * Declared after the initializers, which set the backing fields without calling the setters,
     * so nothing emits during construction. New subscribers get the current instance at once.
     */
    val subject = BehaviorSubject.createDefault(this@AstronomicTime)

    /**
     * Allows a visitor to access this object.
     *
     * @param visitor the visitor
     */
    override fun acceptVisitor(visitor: ITimeVisitor) {
        visitor.visitedAstronomicTime(this@AstronomicTime)
    }

    /**
     * Retrieve the  object as rxjava2 Observable
     *
     * @return ObservableObject
     */
    override fun asObservable(): Observable<out ITime> = subject

    /**
     * Equality uses only the astronomic type and the offset.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if(javaClass != other?.javaClass)
            return false
        val that = other as AstronomicTime
        if(astronomicType != that.astronomicType)
            return false
        if(offset != that.offset)
            return false

        return true
    }

    /**
     * Both fields are mutable, so changing one after insertion into a hash set or map changes this
     * hash.
     */
    override fun hashCode(): Int {
        var result = astronomicType.hashCode()
        result = 31 * result + offset.hashCode()
        return result
    }
}
