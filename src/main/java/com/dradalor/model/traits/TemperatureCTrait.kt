/*
 * Double trait whose min and max are both 0.0, step 0.5, with state starting at 0.0.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class TemperatureCTrait: ITrait<Double>
{
    override val min = 0.0
    override val max = 0.0
    override val resolution: Double? = 0.5

    override var state: BehaviorSubject<Double> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
