/*
 * Names settings screens and maps each one to the activity that shows it. SETTINGS_MAIN, and any
 * constant without its own case, opens SettingActivity.
 */
package com.dradalor.mmw.setting.usecase;

import androidx.annotation.NonNull;

import com.dradalor.mmw.activity.CustomizeAppActivity;
import com.dradalor.mmw.activity.SmartAwayActivity;
import com.dradalor.mmw.setting.view.activity.SettingActivity;

public enum SettingsScreenEnum {
    SMART_AWAY,
    CUSTOMIZE_APP,

    SETTINGS_MAIN;

    @NonNull
    public Class<?> getActivityClass() {
        // For example, CUSTOMIZE_APP.getActivityClass() returns CustomizeAppActivity.class.
        switch (this) {
            case CUSTOMIZE_APP:
                return CustomizeAppActivity.class;
            case SMART_AWAY:
                return SmartAwayActivity.class;
            case SETTINGS_MAIN:
            default:
                return SettingActivity.class;
        }
    }
}
