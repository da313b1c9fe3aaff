/*
 * Lets a caller show the warm dim drawer by invoking this object as a composable, passing along
 * the fields of one WarmDimDrawerData.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.WarmDimDrawerData
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.WarmDimDrawer

internal class WarmDimDrawerContent(private val drawerData: WarmDimDrawerData) {
    @Composable
    operator fun invoke() {
        // Arguments go by position, so this order must match WarmDimDrawer's parameters; the
        // set-value and hide callbacks are passed on unchanged.
        WarmDimDrawer(
            drawerData.title,
            drawerData.descriptionText,
            drawerData.warmDimValue,
            drawerData.warmDimCurveHrefs,
            drawerData.setWarmDimValue,
            drawerData.hideDrawer
        )
    }
}
