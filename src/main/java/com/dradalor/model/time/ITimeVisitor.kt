package com.dradalor.model.time

/**
 * This interface provides methods to allow for `ITime` implementations work with Visitors.
 */
interface ITimeVisitor {

    /**
     * Visits a [AstronomicTime] and accesses the time event parameters of
     * the [AstronomicTime].
     *
     * @param astronomicTime object to visit
     */
    fun visitedAstronomicTime(astronomicTime: AstronomicTime)

    /**
     * Visits a [FixedTime] and accesses the time event parameters of
     * the [FixedTime].
     *
     * @param fixedTime object to visit
     */
    fun visitedFixedTime(fixedTime: FixedTime)
}
