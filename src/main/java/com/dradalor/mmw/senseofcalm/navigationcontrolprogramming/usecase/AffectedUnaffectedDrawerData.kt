/*
 * Bundles the title, description text, current and selectable affected values, and the callbacks
 * for choosing a value and hiding the drawer.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.model.traits.AffectedType

data class AffectedUnaffectedDrawerData(
    val title: String,
    val descriptionText: String,
    val affectedStateValue: AffectedType,
    val possibleAffectedTypes: List<AffectedType>,
    val onSetAffected: (AffectedType) -> Unit,
    val onHideDrawer: () -> Unit,
)
