/*
 * Decorates another area transformer: it delegates the conversion, then sets the nested area's
 * subtitle from a programming summary map keyed by AreaHref. A null map means summaries are not
 * ready, so the subtitle is cleared and marked as loading. With a map present, a missing href or
 * entry gives a null subtitle with loading turned off.
 */
package com.dradalor.mmw.helper

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.common.helper.AreaViewModelTransformer
import com.dradalor.unifiedbackend.programmingSummary.IAreaProgrammingSummary

class SummaryTransformer (
    private val underlyingTransformer: AreaViewModelTransformer<NestedAreaViewModel>,
    private val programmingSummaryMap: Map<AreaHref, IAreaProgrammingSummary>? = emptyMap()
) : AreaViewModelTransformer<NestedAreaViewModel> {
    override fun transform(areaDevicesViewModel: AreaDevicesViewModel): NestedAreaViewModel {
        val nestedAreaViewModel = underlyingTransformer.transform(areaDevicesViewModel)
        return nestedAreaViewModel.also {
            if (programmingSummaryMap != null) {
                val summary = it.area.href?.let { href -> programmingSummaryMap[AreaHref(href)] }
                it.subtitle = summary?.getProgrammingSummaryInfo()
                it.isSubtitleLoading = false
            } else {
                // Status not ready
                it.isSubtitleLoading = true
                it.subtitle = null
            }
        }
    }
}
