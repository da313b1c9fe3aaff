/*
 * Data change naming a nullable trait on a node, where the caller chooses the expression and
 * status starts PENDING.
 */
package com.dradalor.model.changes

import com.dradalor.model.nodes.INode
import com.dradalor.model.traits.ITrait
import io.reactivex.subjects.BehaviorSubject

data class PropertyTraitChange(
    override val expression: ChangeExpressionEnum,
    override val type: ChangeTypeEnum,
    override val nodeContext: INode<*>,
    val traitChanged: ITrait<*>?
) : IChange {
    /**
     * Excluded from data-class equality, and copy() makes a new PENDING subject.
     */
    override var status: BehaviorSubject<ChangeStatusEnum> =
            BehaviorSubject.createDefault(ChangeStatusEnum.PENDING)

    override fun accept(visitor : IChangeVisitor) {
        visitor.visit(this)
    }
}
