/*
 * Builds a ControlStationViewModel either from a single keypad Device or from a ControlStation
 * that groups several keypads. KeypadColumnViewModelStrategyFactory picks a strategy per device,
 * and that strategy supplies the column view models. For a control station, the columns are
 * concatenated in the order its keypads are listed. The selected column is the first one, or the
 * last one when a strategy asks for the right-most column, and the area name is copied when an
 * area exists.
 */
package com.dradalor.mmw.common.helper.keypad;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewmodel.keypad.ControlStationViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.strategy.IKeypadColumnViewModelCreatorStrategy;
import com.dradalor.mmw.common.helper.keypad.strategy.KeypadColumnViewModelStrategyFactory;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlStationViewModelCreator {

    private static final String LOGGER_TAG = "ControlStationViewModelCreator";

    @NonNull
    public static ControlStationViewModel createViewModel(@NonNull com.dradalor.mmw.datastore.dao.generated.Device device) {
        IKeypadColumnViewModelCreatorStrategy creator = KeypadColumnViewModelStrategyFactory.getKeypadColumnViewModelCreator(device);

        List<KeypadColumnViewModel> sortedKeypadColumnViewModels = creator.getSortedColumnViewModels();
        int selectedColumnIndex = 0;
        boolean shouldShowRightMostColumn = creator.shouldShowRightMostColumn();

        // select the right most column if needed
        if (shouldShowRightMostColumn) {
            // Four columns select index 3; an empty column list would give -1.
            selectedColumnIndex = sortedKeypadColumnViewModels.size() - 1;
        }

        ControlStationViewModel viewModel = new ControlStationViewModel(device.getName(), selectedColumnIndex, sortedKeypadColumnViewModels);
        if (device.getArea() != null) {
            viewModel.setAreaName(device.getArea().getName());
        }
        return viewModel;
    }

    @NonNull
    public static ControlStationViewModel createViewModel(@NonNull ControlStation controlStation) {
        List<KeypadColumnViewModel> collection = new ArrayList<>();

        boolean shouldShowRightMost = false;
        // shows the right most column if any one of the children keypads asks for it

        List<Device> keypadDevices = controlStation.getKeypadDevices();
        // adds all column view models for each keypad
        if (!CommonUtils.isNullOrEmpty(keypadDevices)) {
            for (Device device : keypadDevices) {
                IKeypadColumnViewModelCreatorStrategy strategy = KeypadColumnViewModelStrategyFactory.getKeypadColumnViewModelCreator(device);
                collection.addAll(strategy.getSortedColumnViewModels());
                // One asking strategy is enough. The flag is never reset, and once it is true
                // later strategies are not asked.
                if (!shouldShowRightMost && strategy.shouldShowRightMostColumn()) {
                    shouldShowRightMost = true;
                }
            }
        }

        int selectedColumnIndex = 0;
        // select the right most column if needed
        if (shouldShowRightMost) {
            // The index points into the combined list, so it lands on the last column of the last
            // keypad: keypads with 3 and 2 columns give index 4.
            selectedColumnIndex = collection.size() - 1;
        }

        ControlStationViewModel viewModel = new ControlStationViewModel(controlStation.getName(), selectedColumnIndex, collection);
        if (controlStation.getArea() != null) {
            viewModel.setAreaName(controlStation.getArea().getName());
        } else {
            // A missing area is logged with the href, but the view model is still returned without
            // an area name; the single-device overload does not log this case.
            LutLog.e(LOGGER_TAG, "Area is null for control station href=" + controlStation.getHref());
        }
        return viewModel;
    }

    /**
     * Private so that the class is used only through its static factories.
     */
    private ControlStationViewModelCreator() {
    }

}
