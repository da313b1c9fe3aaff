/*
 * Holds the buttons of one keypad column, grouped under a string key for each button group,
 * together with the column's device type. Callers add buttons through addButtonToButtonGroup,
 * which creates a group's list the first time its key is seen. getButtonViewModels then flattens
 * every group into one new list. The backing map is a HashMap, so the order of groups and the key
 * from getFirstButtonGroupHref follow hash order, not insertion order, while buttons within a
 * group keep insertion order. The class also carries a group-editing flag and a gesture action
 * builder, and looks up a light-weight theme font.
 */
package com.dradalor.mmw.adapter.viewmodel.keypad;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.font.FontWeight;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.uicomponents.gesture.ViewActionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeypadColumnViewModel {
    /**
     * Maps each button group key to its buttons. It is final and never replaced, so the keys only
     * grow as buttons are added.
     */
    private final Map<String, List<KeypadButtonViewModel>> buttonsByButtonGroup;
    private boolean mSupportsButtonGroupEditing;
    /**
     * Null until setButtonGroupActionBuilder is called.
     */
    private ViewActionDetector.ViewActionBuilder mButtonGroupActionBuilder;

    @NonNull
    private DeviceTypeEnum mDeviceType;

    public KeypadColumnViewModel(@NonNull DeviceTypeEnum deviceType) {
        mDeviceType = deviceType;
        buttonsByButtonGroup = new HashMap<>();
    }

    public void addButtonToButtonGroup(@NonNull String buttonGroupHref, @NonNull KeypadButtonViewModel keypadButtonViewModel) {
        // Creates the list on first use so that later calls with the same key append to it. For
        // example, adding A and B under "g1" and C under "g2" gives the lists [A, B] and [C].
        if (buttonsByButtonGroup.get(buttonGroupHref) == null) {
            buttonsByButtonGroup.put(buttonGroupHref, new ArrayList<>());
        }
        buttonsByButtonGroup.get(buttonGroupHref).add(keypadButtonViewModel);
    }

    public ViewActionDetector.ViewActionBuilder getButtonGroupActionBuilder() {
        return mButtonGroupActionBuilder;
    }

    @NonNull
    public List<KeypadButtonViewModel> getButtonViewModels() {
        // A fresh list on each call, so adding to or removing from it does not change the map,
        // though the button objects themselves are shared.
        final List<KeypadButtonViewModel> buttonViewModels = new ArrayList<>();
        for (Map.Entry<String, List<KeypadButtonViewModel>> entry : buttonsByButtonGroup.entrySet()) {
            buttonViewModels.addAll(entry.getValue());
        }
        return buttonViewModels;
    }

    @NonNull
    public DeviceTypeEnum getDeviceType() {
        return mDeviceType;
    }

    @Nullable
    public String getFirstButtonGroupHref() {
        // Returns null when no button has been added. With several groups, which key comes first
        // depends on HashMap iteration order.
        Set<String> set = buttonsByButtonGroup.keySet();
        if (set.isEmpty()) {
            return null;
        }
        return set.iterator().next();
    }

    public Typeface getTypeFace(Context context) {
        // Loads the Project and resolves the light font on every call, with nothing cached here.
        return ThemeResourceProvider.getThemeFont(context, Project.load(), FontWeight.Companion.getLight());
    }

    public void setButtonGroupActionBuilder(ViewActionDetector.ViewActionBuilder actionBuilder) {
        mButtonGroupActionBuilder = actionBuilder;
    }

    public void setDeviceType(@NonNull DeviceTypeEnum deviceType) {
        mDeviceType = deviceType;
    }

    public void setSupportsButtonGroupEditing(boolean supportsButtonGroupEditing){
        mSupportsButtonGroupEditing = supportsButtonGroupEditing;
    }

    public boolean supportsButtonGroupEditing(){
        return mSupportsButtonGroupEditing;
    }
}
