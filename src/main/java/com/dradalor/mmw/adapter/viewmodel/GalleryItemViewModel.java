package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dradalor.mmw.devicesettings.countdowntimer.TimerData;
import com.dradalor.mmw.helper.DeviceStatusAggregator;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

import java.util.Objects;
import java.util.TreeSet;

/**
 * Represents an item in a gallery view. Wraps an underlying item object; equality and hash code
 * are based on that item.
 */
public class GalleryItemViewModel implements Cloneable {

    /**
     * Clones the GalleryItemViewModel object.
     *
     * @return The clone of the object, or this object if cloning is not supported.
     */
    @Override
    public @NonNull GalleryItemViewModel clone() {
        // Object.clone copies fields shallowly, so the clone shares the badge set and the badge
        // LiveData with this object. A badge added to one then shows on both.
        try {
            return (GalleryItemViewModel)super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable. Returning this keeps the
            // result non-null.
            return this;
        }
    }

    /**
     * Adds a badge icon and publishes the first icon of the sorted set of badge icons.
     *
     * @param iconType Badge icon type to add.
     */
    public void addBadgeIcon(@NonNull BadgeIcon.Type iconType) {
        // Enum constants sort in declaration order, so first() is the earliest-declared badge
        // present. Adding a type already present leaves the set unchanged but still republishes.
        mBadgeIcons.add(iconType);
        // postValue delivers on the main thread. If several posts happen before it runs, observers
        // see only the last value.
        mBadgeIcon.postValue(mBadgeIcons.first());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GalleryItemViewModel other = (GalleryItemViewModel)obj;
        // Equality looks only at the wrapped item. Name, badges and all other state are ignored,
        // matching hashCode.
        return CommonUtils.safeEquals(item, other.getItem());
    }

    public String getAreaName() {
        return mAreaName;
    }

    public LiveData<BadgeIcon.Type> getBadgeIcon() {
        return mBadgeIcon;
    }

    public String getDeviceCountText() {
        return mDeviceCountText;
    }

    public DeviceStatusAggregator getDeviceStatusAggregator() {
        return mDeviceStatusAggregator;
    }

    public @NonNull DomainObjectIcon getIconEnum() {
        return mIconEnum;
    }

    /**
     * Returns the item that this model wraps.
     */
    public Object getItem() {
        return item;
    }

    public String getName() {
        return mName;
    }

    public boolean getShouldShowAreaName() {
        return mShouldShowAreaName;
    }

    public TimerData getTimerData() {
        return mTimerData;
    }

    /**
     * Returns whether or not the given badge icon is present.
     *
     * @param iconType Badge icon type to look for.
     */
    public boolean hasBadgeIcon(@NonNull BadgeIcon.Type iconType) {
        for (BadgeIcon.Type icon: mBadgeIcons) {
            if (icon == iconType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With a null item this yields 31, the hash of a one-element array holding null.
        return Objects.hash(getItem());
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * Removes a badge icon and publishes the first remaining icon, or null if none are left.
     *
     * @param iconType Badge icon type to remove.
     */
    public void removeBadgeIcon(@NonNull BadgeIcon.Type iconType) {
        mBadgeIcons.remove(iconType);
        if (mBadgeIcons.isEmpty()) {
            // Publishes null once the set is empty, since first() would throw
            // NoSuchElementException.
            mBadgeIcon.postValue(null);
        } else {
            mBadgeIcon.postValue(mBadgeIcons.first());
        }
    }

    public void setActive(boolean isActive) {
        mIsActive = isActive;
        // Swaps the timer badge to match the new state. Removal comes first, so the set never
        // holds both timer badges. With no timer badge present, only the flag changes.
        if (hasBadgeIcon(BadgeIcon.Type.ACTIVE_TIMER) && !isActive) {
            removeBadgeIcon(BadgeIcon.Type.ACTIVE_TIMER);
            addBadgeIcon(BadgeIcon.Type.INACTIVE_TIMER);
        } else if (hasBadgeIcon(BadgeIcon.Type.INACTIVE_TIMER) && isActive) {
            removeBadgeIcon(BadgeIcon.Type.INACTIVE_TIMER);
            addBadgeIcon(BadgeIcon.Type.ACTIVE_TIMER);
        }
    }

    public void setAreaName(@Nullable String areaName) {
        mAreaName = areaName;
    }

    public void setDeviceCountText(String deviceCountText) {
        mDeviceCountText = deviceCountText;
    }

    public void setDeviceStatusAggregator(DeviceStatusAggregator deviceStatusAggregator) {
        mDeviceStatusAggregator = deviceStatusAggregator;
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    public void setIconEnum(@NonNull DomainObjectIcon iconEnum) {
        mIconEnum = iconEnum;
    }

    /**
     * Sets the underlying object that this view model wraps around.
     *
     * @param item The wrapped object.
     */
    public void setItem(Object item) {
        this.item = item;
    }

    public void setName(@Nullable String name) {
        mName = name;
    }

    public void setShouldShowAreaName(boolean shouldShowAreaName) {
        mShouldShowAreaName = shouldShowAreaName;
    }

    public void setTimerData(@NonNull TimerData timerData) {
        mTimerData = timerData;
    }

    private String mAreaName;
    private MutableLiveData<BadgeIcon.Type> mBadgeIcon = new MutableLiveData<>();
    /**
     * Holds each badge type at most once. mBadgeIcon mirrors its first element, or null when it is
     * empty.
     */
    private TreeSet<BadgeIcon.Type> mBadgeIcons = new TreeSet<>();
    private String mDeviceCountText = null;
    private DeviceStatusAggregator mDeviceStatusAggregator;
    private DomainObjectIcon mIconEnum;
    private Object item;
    private boolean mIsEnabled = true;
    private boolean mIsActive = false;
    private String mName;
    private boolean mShouldShowAreaName = false;
    private @Nullable TimerData mTimerData = null;
}
