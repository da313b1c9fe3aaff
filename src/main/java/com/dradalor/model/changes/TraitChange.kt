/*
 * Records a pending change to one trait. The status subject replays its current value to each new
 * subscriber.
 */
package com.dradalor.model.changes

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.traits.ITrait

import io.reactivex.subjects.BehaviorSubject

data class TraitChange(
    override val type: ChangeTypeEnum,
    override val changedItem: ITrait<*>,
    override val identifier: IIdentifier<*>
) : IChange<ITrait<*>> {
    /**
     * Declared outside the constructor, so it is left out of equals and hashCode.
     */
    override var status: BehaviorSubject<ChangeStatusEnum> = BehaviorSubject.createDefault(ChangeStatusEnum.PENDING)
}
