/*
 * Change with a fixed NOOP type and NO_OP expression that dispatches to the visitor's no-op
 * overload.
 */
package com.dradalor.model.changes

import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import io.reactivex.subjects.BehaviorSubject

class NoOpChange() : IChange {
    /**
     * Starts empty, unlike the property changes, so subscribers receive nothing until a status is
     * emitted.
     */
    override var status: BehaviorSubject<ChangeStatusEnum> = BehaviorSubject.create()
    override val type: ChangeTypeEnum
        get() = ChangeTypeEnum.NOOP
    override val nodeContext: INode<*>
        get() = NoOpNode(null)
    override val expression: ChangeExpressionEnum
        get() = ChangeExpressionEnum.NO_OP

    override fun accept(visitor: IChangeVisitor) {
        visitor.visit(this)
    }
}
