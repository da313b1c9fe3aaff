/*
 * Mutable display state for one control station's keypad: a name, an optional area name, the
 * keypad columns, which column to show first, and edit and visibility flags. The constructor sets
 * only the name, initial column and column list. The area name stays null and every flag stays
 * false until its setter is called. Getters return fields as stored, so the column list is the
 * caller's own instance and later edits to it show through getKeypadColumnViewModels.
 */
package com.dradalor.mmw.adapter.viewmodel.keypad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ControlStationViewModel {

    /**
     * Not a constructor argument, so it is null until setAreaName is called.
     */
    @Nullable
    private String mAreaName;
    /**
     * Stored without any range check, so any int, including negatives, is kept as given.
     */
    private int mInitialColumnToDisplay;
    private boolean mHideCurrentButtonStatus;
    @NonNull
    private List<KeypadColumnViewModel> mKeypadColumnViewModels;
    /**
     * This flag and the three after it default to false and change only through their setters.
     */
    private boolean mEditModeEnabled;
    private boolean mEditLinkVisible;
    private boolean mTitleVisible;
    private boolean mSubtitleVisible;
    @Nullable
    private String mName;

    /**
     * The list is kept by reference, not copied.
     */
    public ControlStationViewModel(@Nullable String name, int initialColumnToDisplay,
                            @NonNull List<KeypadColumnViewModel> keypadColumnViewModels) {
        this.mName = name;
        this.mInitialColumnToDisplay = initialColumnToDisplay;
        this.mKeypadColumnViewModels = keypadColumnViewModels;
    }

    @Nullable
    public String getAreaName() {
        return mAreaName;
    }

    public int getInitialColumnToDisplay() {
        return mInitialColumnToDisplay;
    }

    @NonNull
    public List<KeypadColumnViewModel> getKeypadColumnViewModels() {
        return mKeypadColumnViewModels;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    public boolean isEditLinkVisible() {
        return mEditLinkVisible;
    }

    public boolean isEditModeEnabled() {
        return mEditModeEnabled;
    }

    public boolean isHideCurrentButtonStatus() {
        return mHideCurrentButtonStatus;
    }

    public boolean isSubtitleVisible() {
        return mSubtitleVisible;
    }

    public boolean isTitleVisible() {
        return mTitleVisible;
    }

    public void setAreaName(@Nullable String areaName) {
        mAreaName = areaName;
    }

    public void setEditLinkVisible(boolean editLinkVisible) {
        mEditLinkVisible = editLinkVisible;
    }

    public void setEditModeEnabled(boolean editModeEnabled) {
        mEditModeEnabled = editModeEnabled;
    }

    public void setHideCurrentButtonStatus(boolean hideCurrentButtonStatus) {
        mHideCurrentButtonStatus = hideCurrentButtonStatus;
    }

    public void setInitialColumnToDisplay(int initialColumnToDisplay) {
        mInitialColumnToDisplay = initialColumnToDisplay;
    }

    public void setKeypadColumnViewModels(@NonNull List<KeypadColumnViewModel> keypadColumnViewModels) {
        mKeypadColumnViewModels = keypadColumnViewModels;
    }

    public void setName(@Nullable String name) {
        mName = name;
    }

    public void setSubtitleVisible(boolean subtitleVisible) {
        mSubtitleVisible = subtitleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        mTitleVisible = titleVisible;
    }
}
