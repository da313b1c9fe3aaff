package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.datastore.dao.generated.Area;

/**
 * A view model for selecting and enabling an area. This is structured similarly to
 * {@link AreaDevicesViewModel}.
 */
public class NestedAreaViewModel extends AreaDevicesViewModel {

    /**
     * Copies name, area, devices, children and parent model from another area model. Subtitle,
     * subtitle resource, selection count and loading state start at their defaults: enabled true,
     * zero selections, no subtitle, not loading.
     */
    public NestedAreaViewModel(@NonNull AreaDevicesViewModel other) {
        this(other.getName(), other.getArea());
        setDevices(other.getDevices());
        setChildren(other.getChildren());
        setParentModel(other.getParentModel());
    }

    @VisibleForTesting
    public NestedAreaViewModel(@NonNull String name, @NonNull Area area) {
        super(name, area);
    }

    /**
     * Get the resource ID of the area's favorites subtitle.
     *
     * @return Resource ID of area's favorites subtitle.
     */
    public int getFavoriteAreaSubtitleResource() {
        return mAreaSubtitleResource;
    }

    /**
     * Get the number of selected loads or devices in the area.
     *
     * @return Number of selected loads or devices in the area.
     */
    public int getNumSelections() {
        return mNumSelections;
    }

    /**
     * Get the subtitle string for this area.
     *
     * @return Subtitle string for the area.
     */
    public @Nullable String getSubtitle() {
        return subtitle;
    }

    /**
     * Get whether the area is enabled.
     *
     * @return True if the area is enabled, false otherwise.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Returns whether or not we're currently loading the number of selected devices.
     *
     * @return True if we are still loading the number of selected devices, false otherwise.
     */
    public boolean isSubtitleLoading() {
        return isSubtitleLoading;
    }

    /**
     * Set the favorite area subtitle text resource to display.
     *
     * @param favoriteAreaSubtitleResource Resource ID of our subtitle text resource.
     */
    public void setAreaSubtitleResource(int favoriteAreaSubtitleResource) {
        mAreaSubtitleResource = favoriteAreaSubtitleResource;
        // Marks the model changed before notifying, so observers receive this update.
        setChanged();
        notifyObservers();
    }

    /**
     * Set whether the area is enabled or not.
     *
     * @param enabled True if the area is enabled, false otherwise.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        setChanged();
        notifyObservers();
    }

    /**
     * Set the number of selected loads or devices in the area.
     *
     * @param numLoads Number of selected loads or devices in the area.
     */
    public void setNumSelections(int numLoads) {
        mNumSelections = numLoads;
        setChanged();
        notifyObservers();
    }

    /**
     * Set the subtitle to display.
     *
     * @param subtitle Subtitle to display.
     */
    public void setSubtitle(@Nullable String subtitle) {
        // Unlike the resource, enabled and count setters, this does not notify observers.
        this.subtitle = subtitle;
    }

    /**
     * Set whether or not we're still loading the number of selected devices.
     *
     * @param subtitleLoading Whether the number of selected devices is still loading.
     */
    public void setSubtitleLoading(boolean subtitleLoading) {
        // Like setSubtitle, this does not notify observers.
        isSubtitleLoading = subtitleLoading;
    }

    private @Nullable String subtitle;
    private int mAreaSubtitleResource;
    private int mNumSelections;
    /**
     * Areas start enabled with zero selections until a setter says otherwise.
     */
    private boolean mEnabled = true;
    private boolean isSubtitleLoading;
}
