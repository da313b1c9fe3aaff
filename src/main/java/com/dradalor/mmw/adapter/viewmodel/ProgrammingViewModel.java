/*
 * Groups a device view model with the checkable preset assignment models shown for it, and reports
 * whether any of those assignments carries a level.
 */
package com.dradalor.mmw.adapter.viewmodel;

import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.List;

public class ProgrammingViewModel {

    public ProgrammingViewModel(DeviceViewModel deviceViewModel, List<CommonCheckableViewModel<PresetAssignmentViewModel>> presetAssignmentViewModels) {
        mDeviceViewModel = deviceViewModel;
        mPresetAssignmentViewModels = presetAssignmentViewModels;
    }

    public DeviceViewModel getDeviceViewModel() {
        return mDeviceViewModel;
    }

    public List<CommonCheckableViewModel<PresetAssignmentViewModel>> getPresetAssignmentViewModels() {
        return mPresetAssignmentViewModels;
    }

    /**
     * Returns true at the first entry whose data has non-null level info with a non-null level,
     * and false for an empty list. The checked state of each entry is never consulted.
     */
    public boolean isAssigned() {
        for (CommonCheckableViewModel<PresetAssignmentViewModel> viewModel : mPresetAssignmentViewModels) {
            if (viewModel.getData().getLevelInfo() != null
                    && viewModel.getData().getLevelInfo().getLevel() != null) {
                return true;
            }
        }
        return false;
    }

    private final DeviceViewModel mDeviceViewModel;
    private final List<CommonCheckableViewModel<PresetAssignmentViewModel>> mPresetAssignmentViewModels;
}
