/*
 * Wraps each zone programming model in a shade-zone selection row, keeping the input order; an
 * empty list gives an empty list.
 */
package com.dradalor.mmw.helper

import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import kotlin.jvm.JvmStatic

object ShadeZoneHelper {

    @JvmStatic
    fun convertShadeZoneToViewModels(
        zoneProgrammingModel: List<ZoneProgrammingModel>
    ): List<ProgrammingSelectionRowViewModel> {
        val viewModels = ArrayList<ProgrammingSelectionRowViewModel>()
        for (rowModel in zoneProgrammingModel) {
            viewModels.add(
                ProgrammingSelectionRowViewModel.ShadeZoneRowViewModel(
                    rowModel
                )
            )
        }
        return viewModels
    }
}
