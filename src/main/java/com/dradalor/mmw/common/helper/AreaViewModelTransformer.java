/*
 * Contract that turns a freshly built AreaDevicesViewModel into a subtype, possibly adding extra
 * data.
 */
package com.dradalor.mmw.common.helper;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;

public interface AreaViewModelTransformer<T extends AreaDevicesViewModel> {
    @NonNull
    T transform(@NonNull AreaDevicesViewModel areaDevicesViewModel);
}
