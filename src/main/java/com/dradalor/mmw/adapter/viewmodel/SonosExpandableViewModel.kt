/*
 * Closed set of row models for an expandable recycler adapter: a group marker, a header with an
 * optional body and image, a speaker row and a reset row. Because the class is sealed, a when over
 * these rows can cover every case.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.datastore.dao.generated.Speaker
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter

sealed class SonosExpandableViewModel : BaseExpandableRecyclerAdapter.GroupViewModel<SonosExpandableViewModel>() {
    class SonosGroupViewModel : SonosExpandableViewModel()

    data class SonosHeaderViewModel(
        var title: String,
        var body: String = "",
        var imageDrawableId: Int = 0
    ) : SonosExpandableViewModel()

    data class SpeakerRowViewModel(
        var speaker: Speaker
    ) : SonosExpandableViewModel()

    data class ResetSonosViewModel(
        var title: String
    ) : SonosExpandableViewModel()
}
