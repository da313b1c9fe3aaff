/*
 * Pairs a drawable resource ID and a name label with a unique object ID, and that ID alone decides
 * equality and hash code.
 */
package com.dradalor.mmw.adapter.viewmodel;

import androidx.annotation.DrawableRes;

/**
 * View model used to represent an icon with a name label.
 */
public class IconNameViewModel {

    public IconNameViewModel(String objectUniqueId) {
        mObjectUniqueId = objectUniqueId;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true only when the other object is an IconNameViewModel whose unique ID equals
        // this model's non-null ID; name and icon take no part in the comparison.
        if (obj instanceof IconNameViewModel) {
            return mObjectUniqueId != null && mObjectUniqueId.equals(((IconNameViewModel)obj).mObjectUniqueId);
        }
        return false;
    }

    public @DrawableRes int getIcon() {
        return mIconResourceId;
    }

    public String getName() {
        return mName;
    }

    public String getUniqueId() {
        return mObjectUniqueId;
    }

    @Override
    public int hashCode() {
        // A null ID maps to hash 0 instead of throwing.
        return mObjectUniqueId == null ? 0 : mObjectUniqueId.hashCode();
    }

    public void setIcon(@DrawableRes int iconResourceId) {
        mIconResourceId = iconResourceId;
    }

    public void setName(String name) {
        mName = name;
    }

    private int mIconResourceId;
    private String mName;
    private String mObjectUniqueId;
}
