/*
 * Links each home screen tab index to its tab and label string, looking indices up through a
 * SparseArray filled once at class load.
 */
package com.dradalor.mmw.common.enums;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

public enum HomeTabEnum {
    DEVICES_TAB(0, R.string.lbl_devices),
    SCENES_TAB(1, R.string.header_scenes),
    SCHEDULES_TAB(2, R.string.lbl_events);

    private final int tabIndex;
    @StringRes
    private final int resId;

    /**
     * Keyed by tabIndex, so indices must stay unique or a later constant overwrites an earlier
     * one.
     */
    private static final SparseArray<HomeTabEnum> map = new SparseArray<>();

    static {
        for (HomeTabEnum homeTabEnum : HomeTabEnum.values()) {
                map.put(homeTabEnum.tabIndex, homeTabEnum);
        }
    }

    HomeTabEnum(final int tabIndex, final @StringRes int resId) {
        this.tabIndex = tabIndex;
        this.resId = resId;
    }

    /**
     * Any index other than 0, 1 or 2, such as 5 or -1, falls back to DEVICES_TAB, so the result is
     * never null.
     */
    public static @NonNull HomeTabEnum safeValueOf(int tabIndex){
        final HomeTabEnum result = map.get(tabIndex);

        return (result == null) ? DEVICES_TAB : result;
    }

    public @StringRes int getResId() {
        return resId;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
