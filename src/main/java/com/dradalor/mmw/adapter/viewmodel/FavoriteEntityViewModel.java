/*
 * Adapts a favouritable entity for a selectable list. The checked state is the entity's
 * should-show flag, read and written through the data strategy, and each change to it is persisted
 * through the entity's insert and followed by a widget update. The model also remembers the last
 * icon set through it, so showing a hidden favourite again restores that icon. The name is
 * captured once at construction.
 */
package com.dradalor.mmw.adapter.viewmodel;

import android.content.Context;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.interfaces.IFavoritable;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.mmw.strategy.favoriteEntities.IFavoritableDataStrategy;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;

public class FavoriteEntityViewModel extends BaseExpandableRecyclerAdapter.GroupViewModel
        implements Cloneable, Checkable {

    private final IFavoritable mEntity;
    private final String mName;
    private final boolean mHasIconSelection;
    private final boolean mIsSelectable;
    private final Context context;
    private final IFavoritableDataStrategy mFavoriteDataStrategy;
    private String mLastSavedIcon;
    private String mAreaName;


    public FavoriteEntityViewModel(@NonNull final IFavoritable entity,
                                   final boolean hasIconSelection,
                                   final boolean isSelectable,
                                   final IFavoritableDataStrategy favoriteDataStrategy,
                                   Context context) {
        // The area name starts empty, and setAreaName ignores null, so getAreaName never returns
        // null.
        mAreaName = "";
        mEntity = entity;
        // The name is a snapshot taken here; a later rename of the entity is not reflected.
        mName = entity.getName();
        mHasIconSelection = hasIconSelection;
        mIsSelectable = isSelectable;
        mFavoriteDataStrategy = favoriteDataStrategy;

        // The strategy is bound to this entity before the first icon read, so the initial
        // last-saved icon comes from this entity.
        mFavoriteDataStrategy.setEntity(entity);
        mLastSavedIcon = mFavoriteDataStrategy.getIcon();
        this.context = context;
    }

    @NonNull
    public String getAreaName() {
        return mAreaName;
    }

    public IFavoritable getEntity() {
        return mEntity;
    }

    @VisibleForTesting
    public IFavoritableDataStrategy getFavoriteDataStrategy() {
        return mFavoriteDataStrategy;
    }

    @NonNull
    public String getIcon() {
        return mFavoriteDataStrategy.getIcon();
    }

    @NonNull
    public String getName() {
        return mName;
    }

    public boolean hasIconSelection() {
        return mHasIconSelection;
    }

    public boolean isChecked() {
        return mFavoriteDataStrategy.getShouldShow();
    }

    public boolean isSelectable() { return mIsSelectable; }

    public void setAreaName(@Nullable String areaName) {
        if (areaName != null) {
            mAreaName = areaName;
        }
    }

    /**
     * Persists the entity and marks the model changed, but no notifyObservers call is made here.
     */
    public void setChecked(boolean shouldShow) {
        mFavoriteDataStrategy.setShouldShow(shouldShow);
        // Restore the last saved icon when the favorite is shown again
        if (shouldShow) {
            mFavoriteDataStrategy.setIcon(mLastSavedIcon);
        }
        mEntity.insert();
        this.setChanged();
        AppNotificationManager.updateWidget(context, false);
    }

    /**
     * The sort order is written and persisted straight away through insert.
     */
    public void setFavoriteSortOrder(long sortOrder) {
        mFavoriteDataStrategy.setFavoriteSortOrder(sortOrder);
        mEntity.insert();
    }

    /**
     * No insert is made here, so a new icon is persisted only by a later call that inserts, such
     * as setChecked or setFavoriteSortOrder.
     */
    public void setIcon(final String icon) {
        mFavoriteDataStrategy.setIcon(icon);
        // Keep track of what the last icon was
        mLastSavedIcon = icon;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Object.clone gives a shallow copy that shares the entity, strategy and context with the
     * original. Null is returned if cloning throws.
     */
    @Override
    @Nullable
    public FavoriteEntityViewModel clone() {
        try {
            return (FavoriteEntityViewModel) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
