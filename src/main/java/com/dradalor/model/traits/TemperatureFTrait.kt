/*
 * Double trait whose min and max are both 0.0, step 1.0, with state starting at 0.0.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class TemperatureFTrait: ITrait<Double>
{
    override val min = 0.0
    override val max = 0.0
    override val resolution: Double? = 1.0

    override var state: BehaviorSubject<Double> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
