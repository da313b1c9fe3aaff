/*
 * Integer trait limited to 0 and 1, stepping by 1, with state starting at 0.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class PlayPauseTrait: ITrait<Int>
{
    override val min = 0
    override val max = 1
    override val resolution: Int? = 1

    override var state: BehaviorSubject<Int> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
