/*
 * Integer trait with four levels, 0 through 3, stepping by 1 and starting at 0.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class FanSpeedTrait: ITrait<Int>
{
    override val min = 0
    override val max = 3
    override val resolution: Int? = 1

    override var state: BehaviorSubject<Int> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
