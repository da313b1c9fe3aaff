/*
 * Names the settings screens and maps each one to the Activity class that displays it, so callers
 * can launch a screen from its enum value.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.NonNull;

import com.dradalor.mmw.activity.CustomizeAppActivity;
import com.dradalor.mmw.activity.SettingActivity;
import com.dradalor.mmw.activity.SmartAwayActivity;

// @formatter:off
public enum SettingsScreenEnum
{
    SMART_AWAY,
    CUSTOMIZE_APP,
    SETTINGS_MAIN;
// @formatter:on

    @NonNull
    public Class getActivityClass()
    {
        switch (this)
        {
            case SMART_AWAY:
                return SmartAwayActivity.class;
            case CUSTOMIZE_APP:
                return CustomizeAppActivity.class;
            // SETTINGS_MAIN shares the default branch, so any constant without its own case also
            // opens SettingActivity.
            case SETTINGS_MAIN:
            default:
                return SettingActivity.class;
        }
    }
}
