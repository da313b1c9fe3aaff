/*
 * Holds an AffectedType in a BehaviorSubject that starts at AllUnaffected (min); accept hands the
 * trait to the visitor's AffectedTrait overload.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class AffectedTrait: ITrait<AffectedType>
{
    override val min = AffectedType.AllUnaffected
    override val max = AffectedType.AllAffected
    override val resolution: AffectedType? = max

    override var state: BehaviorSubject<AffectedType> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
