package com.dradalor.model.actions.traitActions

/**
 * Has one overload per concrete action, so a new action type needs a new method here.
 */
interface ITraitActionVisitor {
    fun visit(action: DecreaseAction)
    fun visit(action: IncreaseAction)
    fun visit(action: MaximizeAction)
    fun visit(action: MinimizeAction)
    fun visit(action: SetValueAction)
    fun visit(action: ToggleAction)
}
