/*
 * Describes one preset assignment of generic type T, identified by a preset href and an optional
 * name, with an optional level and an optional href of its own. The preset href, type and name are
 * final and fixed at construction. The level info and the assignment href can be replaced later
 * through their setters.
 */
package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.adapter.viewmodel.levelinfo.ILevelInfo;

public class PresetAssignmentViewModel<T> {

    /**
     * This four-argument form passes null for the assignment href, which can be filled in later
     * through setHref.
     */
    public PresetAssignmentViewModel(@NonNull String presetHref, @NonNull T type, @Nullable String presetName, @Nullable ILevelInfo level) {
        this(presetHref, type, presetName, level, null);
    }

    public PresetAssignmentViewModel(@NonNull String presetHref, @NonNull T type, @Nullable String presetName, @Nullable ILevelInfo level, @Nullable String href) {
        mPresetHref = presetHref;
        mType = type;
        mPresetName = presetName;
        mLevelInfo = level;
        mHref = href;
    }

    @Nullable
    public String getHref() {
        return mHref;
    }

    @Nullable
    public ILevelInfo getLevelInfo() {
        return mLevelInfo;
    }

    @Nullable
    public String getPresetHref() {
        return mPresetHref;
    }

    @Nullable
    public String getPresetName() {
        return mPresetName;
    }

    @NonNull
    public T getType() {
        return mType;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setLevelInfo(ILevelInfo levelInfo) {
        mLevelInfo = levelInfo;
    }

    private @Nullable String mHref;
    private @Nullable ILevelInfo mLevelInfo;
    private @NonNull final String mPresetHref;
    private @Nullable final String mPresetName;
    private @NonNull final T mType;
}
