/*
 * Common contract for all changes: a status stream, an operation type, a target node, an
 * expression kind, and visitor dispatch.
 */
package com.dradalor.model.changes

import com.dradalor.model.nodes.INode
import io.reactivex.subjects.BehaviorSubject

interface IChange {
    var status : BehaviorSubject<ChangeStatusEnum>
    val type: ChangeTypeEnum
    val nodeContext: INode<*>

    val expression: ChangeExpressionEnum

    fun accept(visitor : IChangeVisitor)
}
