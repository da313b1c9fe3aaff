/*
 * Integer trait from 0 to 100 in steps of 1, observed through a BehaviorSubject that starts at 0.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class VibrancyTrait : ITrait<Int> {
    override val min: Int = 0
    override var state = BehaviorSubject.createDefault(0)
    override val max: Int = 100
    override val resolution: Int? = 1
    override fun accept(v: ITraitVisitor) {
        v.visit(this)
    }
}
