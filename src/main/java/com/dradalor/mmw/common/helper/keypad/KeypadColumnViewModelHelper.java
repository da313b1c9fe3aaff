/*
 * Groups a device's buttons into column view models and decides whether a button may be
 * programmed. For each supported button of each button group, the caller's button strategy returns
 * a view model and a column number. Buttons that share a column number end up in the same column,
 * filed under their group's href. A TreeMap keyed by column number returns the columns in
 * ascending order, whatever order the buttons arrived in.
 */
package com.dradalor.mmw.common.helper.keypad;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum;
import com.dradalor.mmw.common.helper.keypad.strategy.IKeypadButtonViewModelCreatorStrategy;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.io.UserRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class KeypadColumnViewModelHelper {

    private static final String LOGGER_TAG = "KeypadColumnViewModelHelper";

    @NonNull
    public static List<KeypadColumnViewModel> getSortedColumnViewModels(@NonNull Device device, @NonNull IKeypadButtonViewModelCreatorStrategy keypadButtonViewModelCreatorStrategy) {
        Map<Integer, KeypadColumnViewModel> maps = new TreeMap<>();

        List<ButtonGroup> buttonGroups = device.getButtonGroups();
        for (ButtonGroup buttonGroup : buttonGroups) {
            List<Button> buttons = buttonGroup.getSupportedButtons();
            for (Button button : buttons) {
                try {
                    // A null pair skips the button. An IllegalArgumentException thrown while
                    // mapping or filing it is logged, and only that button is dropped.
                    Pair<KeypadButtonViewModel, Integer> buttonViewModelColumnPair = keypadButtonViewModelCreatorStrategy.getButtonViewModelAndColumn(button);
                    if (buttonViewModelColumnPair != null) {
                        int columnLocation = buttonViewModelColumnPair.second;
                        KeypadColumnViewModel keypadColumnViewModel = maps.get(columnLocation);
                        if (keypadColumnViewModel == null) {

                            // A column is created the first time its number appears; every new
                            // column gets the same audio Pico flag, computed from the whole
                            // device.
                            boolean supportsButtonGroupEditing = DeviceUtils.isAudioPico(device.getDeviceType(), device.getButtonGroups());
                            keypadColumnViewModel = new KeypadColumnViewModel(device.getDeviceType());
                            keypadColumnViewModel.setSupportsButtonGroupEditing(supportsButtonGroupEditing);
                            maps.put(columnLocation, keypadColumnViewModel);
                        }
                        keypadColumnViewModel.addButtonToButtonGroup(buttonGroup.getHref(), buttonViewModelColumnPair.first);
                    }
                } catch (IllegalArgumentException e) {
                    LutLog.e(LOGGER_TAG, e.getMessage());
                }
            }
        }

        // Example: buttons mapped to columns 2, 0 and 2 give two columns ordered 0 then 2, the
        // second holding two buttons.
        return new ArrayList<>(maps.values());
    }

    public static boolean isButtonProgrammable(@NonNull LocalFeatures localFeatures, @NonNull Button button) {
        // A button without a programming model href is never programmable.
        if (CommonUtils.isNullOrEmpty(button.getProgrammingModelHref())) {
            return false;
        }

        ProgrammingModel programmingModel = ProgrammingModel.load(button.getProgrammingModelHref());
        // Only single-scene raise or lower models face extra conditions. Every other type, and
        // also a model that fails to load or has no type, is treated as programmable.
        if (programmingModel != null && programmingModel.getProgrammingModelType() != null &&
                (ProgrammingModelTypeEnum.safeValueOf(programmingModel.getProgrammingModelType()).equals(ProgrammingModelTypeEnum.SingleSceneLowerProgrammingModel)
                        || ProgrammingModelTypeEnum.safeValueOf(programmingModel.getProgrammingModelType()).equals(ProgrammingModelTypeEnum.SingleSceneRaiseProgrammingModel))) {
            SonosService sonosService = SonosService.load();
            boolean isPro = SessionManager.getInstance().getSession().getSessionType() == UserRole.PRO_CONTRACTOR;
            // All three must hold: the audio keypad feature is satisfied, a Sonos record with a
            // favorite household exists, and the session is not a pro contractor; any one failing
            // returns false.
            boolean isProgrammable = localFeatures.getAudioProgrammingForKeypad().satisfied() && sonosService != null && !CommonUtils.isNullOrEmpty(sonosService.getFavoriteHousehold()) && !isPro;
            return isProgrammable;
        }

        return true;
    }

    /**
     * Private so that the class is used only through its static methods.
     */
    private KeypadColumnViewModelHelper() {
    }

}
