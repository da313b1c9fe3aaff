/*
 * Integer trait from 1400 to 7000 in steps of 50, with state seeded from min at construction; min
 * and max are var, so reassigning min later leaves that seed unchanged.
 */
package com.dradalor.model.traits

import io.reactivex.subjects.BehaviorSubject

class CCTTrait: ITrait<Int>
{
    override var min = 1400
    override var max = 7000
    override val resolution: Int? = 50

    override var state: BehaviorSubject<Int> = BehaviorSubject.createDefault(min)

    override fun accept(v: ITraitVisitor) = v.visit(this)
}
