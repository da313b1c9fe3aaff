package com.dradalor.model.traits

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier

import io.reactivex.subjects.BehaviorSubject

class WarmDimTrait : ITrait<IIdentifier<*>> {
    // Bounds and resolution carry no meaning here; they are placeholders required by the interface.
    override val max: IIdentifier<*> = NoOpIdentifier()
    override val min: IIdentifier<*> = NoOpIdentifier()
    override val resolution: IIdentifier<*>? = null
    /**
     * Seeded with a NoOpIdentifier so a new subscriber receives a value before any real identifier
     * is set.
     */
    override var state = BehaviorSubject.createDefault<IIdentifier<*>>(NoOpIdentifier())
    override fun accept(v: ITraitVisitor) {
        v.visit(this)
    }
}
