/*
 * Names settings entries and resolves each to its preference key string, held as a resource id so
 * the key text lives in app resources.
 */
package com.dradalor.mmw.common.enums;

import android.content.Context;

import com.dradalor.mmw.R;

public enum PreferencesKeyEnum {

    Integration(R.string.preference_key_integration),
    TimeAndLocation(R.string.preference_key_time_location),
    TelnetSupport(R.string.preference_key_telnet_support),
    SendIntegrationReport(R.string.preference_key_send_integration_report),
    NetworkSetting(R.string.preference_key_network_setting),
    RangeExtender(R.string.preference_key_range_extender),
    WirelessRepeater(R.string.preference_key_wireless_repeater),
    HandOffToCustomer(R.string.preference_key_hand_off_to_customer),
    Connections(R.string.preference_key_connections),
    FadeProgramming(R.string.preference_key_fade_programming),
    LightingDesignerMode(R.string.preference_key_lighting_designer_mode);

    /**
     * String resource id, not the key text itself.
     */
    private final int mPreferenceKey;

    PreferencesKeyEnum(final int preferenceKey) {
        mPreferenceKey = preferenceKey;
    }

    /**
     * Needs a Context because only the resource id is held; context.getString turns it into the
     * key, so FadeProgramming resolves R.string.preference_key_fade_programming.
     */
    public String getValue(Context context) {
        return context.getString(mPreferenceKey);
    }
}
