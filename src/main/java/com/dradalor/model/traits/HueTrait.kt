/*
 * Float trait from 0 to 360 in steps of 1, with state starting at min, 0.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class HueTrait: ITrait<Float>
{
    override val min = 0f
    override val max = 360f
    override val resolution: Float? = 1f

    override var state: BehaviorSubject<Float> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
