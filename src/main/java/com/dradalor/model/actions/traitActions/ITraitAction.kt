package com.dradalor.model.actions.traitActions

import com.dradalor.model.actions.IAction
import com.dradalor.model.actions.IActionVisitor
import com.dradalor.model.traits.ITraitVisitor

interface ITraitAction : ITraitVisitor, IAction {
    fun accept(visitor: ITraitActionVisitor): Unit
    /**
     * Double dispatch: a generic action visitor is told that this action is a trait action.
     */
    override fun accept(visitor: IActionVisitor) = visitor.visitTraitAction(this)
}
