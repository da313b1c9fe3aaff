/*
 * Carries one batch of preset assignment edits as three lists: assignments to delete, assignments
 * to update and scene device holders to add. The constructor stores the given list references as
 * they are, and the getters return those same objects. Any change made to a list by the caller or
 * by a reader is therefore seen by both.
 */
package com.dradalor.mmw.adapter.viewmodel;

import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;

public class PresetAssignmentEditViewModel {

    public PresetAssignmentEditViewModel(List<IAssignment> toDelete, List<IAssignment> toUpdate, List<SceneDeviceHolder> toAdd) {
        mPresetAssignmentsToDelete = toDelete;
        mPresetAssignmentsToUpdate = toUpdate;
        mDevicesToAdd = toAdd;
    }

    public List<SceneDeviceHolder> getDevicesToAdd() {
        return mDevicesToAdd;
    }

    public List<IAssignment> getPresetAssignmentsToDelete() {
        return mPresetAssignmentsToDelete;
    }

    public List<IAssignment> getPresetAssignmentsToUpdate() {
        return mPresetAssignmentsToUpdate;
    }

    private final List<SceneDeviceHolder> mDevicesToAdd;
    private final List<IAssignment> mPresetAssignmentsToDelete;
    private final List<IAssignment> mPresetAssignmentsToUpdate;
}
