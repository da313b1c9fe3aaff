/*
 * Composable that shows the alert the fragment's view model returns, using OverlayPresenter with a
 * null first argument and an empty trailing lambda.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter

internal class PropertyTraitAlertContent(private val fragment: PropertyTraitFragment) {
    @Composable
    operator fun invoke() {
        OverlayPresenter(null, fragment.propertyTraitViewModel.getAlert()) {
        }
    }
}
