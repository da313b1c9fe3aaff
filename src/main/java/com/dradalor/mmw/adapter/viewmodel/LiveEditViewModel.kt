/*
 * Expandable-list group model holding one mutable live-enabled flag, which starts false.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter

class LiveEditViewModel : BaseExpandableRecyclerAdapter.GroupViewModel<LiveEditViewModel>() {

    var liveEnabledState: Boolean = false
}
