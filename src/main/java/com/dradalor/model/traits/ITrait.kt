/*
 * Contract each trait class here meets: a BehaviorSubject state, bounds, an optional step and
 * visitor dispatch.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

interface ITrait<T>
{
    /**
     * Declared var, so assigning a new subject leaves earlier subscribers on the old one.
     */
    var state: BehaviorSubject<T>

    val min: T
    val max: T
    val resolution: T?

    fun accept(v: ITraitVisitor)
}
