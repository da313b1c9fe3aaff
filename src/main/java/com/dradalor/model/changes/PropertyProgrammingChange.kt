/*
 * Data change for a property on a node, with an optional identifier; its expression is always
 * SAVE_STATE.
 */
package com.dradalor.model.changes

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.properties.IProperty
import io.reactivex.subjects.BehaviorSubject

data class PropertyProgrammingChange(
    override val type: ChangeTypeEnum,
    override val nodeContext: INode<Any>,
    val property: IProperty,
    val programmingIdentifier: IIdentifier<*>?
) : IChange {
    override val expression: ChangeExpressionEnum
        get() = ChangeExpressionEnum.SAVE_STATE

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and each instance,
     * copies included, gets a fresh PENDING subject.
     */
    override var status: BehaviorSubject<ChangeStatusEnum> =
            BehaviorSubject.createDefault(ChangeStatusEnum.PENDING)

    override fun accept(visitor : IChangeVisitor) {
        visitor.visit(this)
    }
}
