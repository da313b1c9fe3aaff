/*
 * Maps each timed-out operation to the string resource for its timeout message.
 */
package com.dradalor.mmw.common.enums;

import com.dradalor.mmw.R;

public enum LeapTimeOutEnum {

    /**
     * Several constants share text; ADD_UPDATE_AFFECTED_ZONE_TIMEOUT, for example, shows the
     * deleting-device message and DEVICE_EXTRACTION_TIMEOUT the default one.
     */
    DEFAULT_TIMEOUT(R.string.timeout_default_message),
    ADD_DEVICE_TIMEOUT(R.string.timeout_adding_device),
    DELETE_DEVICE_TIMEOUT(R.string.timeout_deleting_device),
    ENTER_SHADE_LIMT_MODE_TIMEOUT(R.string.timeout_entering_shade_limit_mode),
    ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT(R.string.timeout_updating_device),
    DELETE_PRESET_ASSIGNMENT_TIMEOUT(R.string.timeout_deleting_device),
    ADD_SCHEDULED_SCENE_TIMEOUT(R.string.timeout_updating_scene),
    UPDATE_SCENE_TIMEOUT(R.string.timeout_updating_scene),
    ADD_UPDATE_AFFECTED_ZONE_TIMEOUT(R.string.timeout_deleting_device),
    DEVICE_EXTRACTION_TIMEOUT(R.string.timeout_default_message);


    LeapTimeOutEnum(int resourceId) {
        mResId = resourceId;
    }


    /**
     * Returns a string resource id for callers to resolve into text.
     */
    public int getValue() {
        return mResId;
    }
    final int mResId;
}
