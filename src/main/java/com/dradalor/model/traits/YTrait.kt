/*
 * Float trait bounded 0.001 to 0.999 in steps of 0.001; accept routes the visitor to its YTrait
 * overload.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class YTrait : ITrait<Float> {
    override var state = BehaviorSubject.createDefault(0f)
    override val max: Float = 0.999f
    override val min: Float = 0.001f
    override val resolution: Float? = 0.001f
    override fun accept(v: ITraitVisitor) {
        v.visit(this)
    }
}
