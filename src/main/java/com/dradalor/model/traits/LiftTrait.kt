/*
 * Integer trait from 0 to 100 in steps of 1, with state starting at min, 0.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class LiftTrait: ITrait<Int>
{
    override val min = 0
    override val max = 100
    override val resolution: Int? = 1

    override var state: BehaviorSubject<Int> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
