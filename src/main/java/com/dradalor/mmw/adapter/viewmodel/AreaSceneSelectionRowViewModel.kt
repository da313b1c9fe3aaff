/*
 * Defines the closed set of row models for an expandable selection list: a header, a
 * custom-programming row with enabled and checked flags, and area-scene rows whose check state
 * belongs to a wrapped preset-assignment view model.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.interfaces.ICheckablePresetAssignment
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

sealed class AreaSceneSelectionRowViewModel : BaseExpandableRecyclerAdapter.GroupViewModel<AreaSceneSelectionRowViewModel>() {
    data class AreaSceneHeaderViewModel(
        var title: String,
        var subtitle: String
    ) : AreaSceneSelectionRowViewModel()

    data class CustomProgrammingRowViewModel(
        var title: String,
        var enabled: Boolean,
        var checkedState: Boolean = false
    ) : AreaSceneSelectionRowViewModel()

    data class AreaSceneRowViewModel(
        var areaSceneHref: String,
        var title: String,
        var presetAssignment: CommonCheckableViewModel<IPresetAssignment>
    ) : AreaSceneSelectionRowViewModel(), ICheckablePresetAssignment {
        /**
         * Reads and writes go straight to the wrapped CommonCheckableViewModel, so this row keeps
         * no check flag of its own and toggling it changes the shared wrapper.
         */
        override var presetAssignmentChecked: Boolean
            get() {
                return presetAssignment.isChecked
            }
            set(checked) {
                presetAssignment.isChecked = checked
            }

        /**
         * Computed on each access, so it reflects whatever data the wrapper holds at that moment.
         */
        override val underlyingPresetAssignment: IPresetAssignment? get() {
            return presetAssignment.data
        }

    }
}
