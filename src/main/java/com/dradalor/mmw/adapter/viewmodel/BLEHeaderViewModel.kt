/*
 * Holds the text of a BLE group header and its claimed and to-be-claimed counts as mutable fields
 * for an expandable recycler adapter.
 */
package com.dradalor.mmw.adapter.viewmodel

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel

@StabilityInferred(parameters = 0)
class BLEHeaderViewModel() : GroupViewModel<GroupViewModel<*>>() {
    var numClaimed = 0

    var totalToBeClaimed = 0

    var bleHeaderItem = ""
}
