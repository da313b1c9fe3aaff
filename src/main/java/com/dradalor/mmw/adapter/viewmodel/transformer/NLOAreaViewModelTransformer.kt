/*
 * Builds the nested view model for an area by wrapping its AreaDevicesViewModel, copying the
 * expanded flag, and adding the subtitle resource and the count of selected shades that
 * NLOAreaHelper reports for that area.
 */
package com.dradalor.mmw.adapter.viewmodel.transformer

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.common.helper.AreaViewModelTransformer
import com.dradalor.mmw.helper.nlo.NLOAreaHelper

class NLOAreaViewModelTransformer(nloAreaHelper: NLOAreaHelper) :
    AreaViewModelTransformer<NestedAreaViewModel> {
    /**
     * Fetched once at construction and reused by every transform call, keyed by the area href.
     */
    private var shadesInArea: Map<String, Int> = nloAreaHelper.getNLOAffectedShadesCount()
    private val nloAreaSubtitleResource: Int = nloAreaHelper.getResAreaSubtitle()

    override fun transform(areaDevicesViewModel: AreaDevicesViewModel): NestedAreaViewModel {
        val viewModel = NestedAreaViewModel(areaDevicesViewModel)
        viewModel.isExpanded = areaDevicesViewModel.isExpanded
        viewModel.setAreaSubtitleResource(nloAreaSubtitleResource)

        //get the num selections that have been made in this area
        viewModel.numSelections = shadesInArea[areaDevicesViewModel.area.href] ?: 0
        return viewModel
    }

}
