/*
 * Boolean trait whose BehaviorSubject state starts at false; resolution is null rather than a step
 * size.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class SwitchedTrait: ITrait<Boolean>
{
    override val min = false
    override val max = true
    override val resolution: Boolean? = null

    override var state: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
