/*
 * Defines the closed set of row kinds for an expandable programming-selection list, each a group
 * view model typed on this sealed class. Two row kinds implement ICheckablePresetAssignment by
 * delegating the checked flag and the assignment data to a wrapped CommonCheckableViewModel, so
 * toggling a row toggles that wrapper. The other two rows carry only display data.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.interfaces.ICheckablePresetAssignment
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

sealed class ProgrammingSelectionRowViewModel: BaseExpandableRecyclerAdapter.GroupViewModel<ProgrammingSelectionRowViewModel>() {
    data class AreaSceneRowViewModel(var areaSceneHref: String,
                                     var title: String,
                                     var presetAssignment: CommonCheckableViewModel<IPresetAssignment>
                                    ) : ProgrammingSelectionRowViewModel(), ICheckablePresetAssignment {

        /**
         * Reads and writes pass straight through to the wrapper, so the checked state is shared
         * with any other holder of the same presetAssignment instance.
         */
        override var presetAssignmentChecked: Boolean
            get() = presetAssignment.isChecked
            set(value) { presetAssignment.isChecked = value }

        override val underlyingPresetAssignment: IPresetAssignment?
            get() = presetAssignment.data
    }

    data class ShadeZoneRowViewModel(var programmingModel: ZoneProgrammingModel
                                    ) : ProgrammingSelectionRowViewModel(), ICheckablePresetAssignment {

        /**
         * This follows the same contract as the area scene row, but reaches the wrapper through
         * the zone model's presetAssignment.
         */
        override var presetAssignmentChecked: Boolean
            get() = programmingModel.presetAssignment.isChecked
            set(value) { programmingModel.presetAssignment.isChecked = value }

        override val underlyingPresetAssignment: IPresetAssignment?
            get() = programmingModel.presetAssignment.data
    }


    data class SceneHeaderViewModel(var title: String, var drawableId: Int): ProgrammingSelectionRowViewModel()
    /**
     * checkedState defaults to false and lives on the row itself, not in any preset assignment.
     */
    data class CustomProgrammingRowViewModel(var title: String, var enabled: Boolean, var checkedState: Boolean = false): ProgrammingSelectionRowViewModel()
}
