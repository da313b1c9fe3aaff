/*
 * Double-dispatch target for actions; trait actions arrive through visitTraitAction.
 */
package com.dradalor.model.actions

import com.dradalor.model.actions.traitActions.ITraitAction

interface IActionVisitor {
    fun visitTraitAction(traitAction: ITraitAction)
}
