/*
 * Contract for an action: a status stream that replays its latest value, visitor dispatch, and
 * value-based equality.
 */
package com.dradalor.model.actions

import com.dradalor.model.changes.ChangeStatusEnum
import io.reactivex.subjects.BehaviorSubject

interface IAction {
    val status: BehaviorSubject<ChangeStatusEnum>
    fun accept(visitor: IActionVisitor)
    override fun equals(other:Any?):Boolean
}
