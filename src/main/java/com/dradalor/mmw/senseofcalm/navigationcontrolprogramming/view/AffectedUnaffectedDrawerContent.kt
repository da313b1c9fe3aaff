/*
 * Lets a caller show the affected/unaffected drawer by invoking this object as a composable,
 * passing along the fields of one AffectedUnaffectedDrawerData.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AffectedUnaffectedDrawerData
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.AffectedUnaffectedDrawer

internal class AffectedUnaffectedDrawerContent(private val affectedDrawerData: AffectedUnaffectedDrawerData) {
    @Composable
    operator fun invoke() {
        // Arguments go by position, so this order must match AffectedUnaffectedDrawer's
        // parameters; the set and hide callbacks are passed on unchanged.
        AffectedUnaffectedDrawer(
            affectedDrawerData.title,
            affectedDrawerData.descriptionText,
            affectedDrawerData.affectedStateValue,
            affectedDrawerData.possibleAffectedTypes,
            affectedDrawerData.onSetAffected,
            affectedDrawerData.onHideDrawer
        )
    }
}
