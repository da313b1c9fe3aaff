/*
 * Action that makes this area the selected one, replacing any earlier selection without checking
 * for an error item.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Select area action
 *
 */
internal class SelectAreaAction(
    private val areaLAG: AreaLAG,
    private val selectedItem: MutableState<AreaLAG?>,
) :
    () -> Unit {
    override fun invoke() {
        selectedItem.value = areaLAG
    }
}
