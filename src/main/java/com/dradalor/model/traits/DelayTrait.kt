/*
 * Integer trait from 0 to 14399 in steps of 1 whose state starts at 2, not at min.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class DelayTrait: ITrait<Int>
{
    override val min = 0
    override val max = 14399
    override val resolution: Int? = 1

    override var state: BehaviorSubject<Int> = BehaviorSubject.createDefault(2)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
