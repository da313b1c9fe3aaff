/*
 * Wraps each support category in a checkable view model so the list of categories can be shown for
 * selection.
 */
package com.dradalor.mmw.supportfile.usecase.presenter

import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

data class SupportCategorySelectionData(
    val categories: List<CommonCheckableViewModel<SupportCategoryViewModel>>
)
