/*
 * Supplies home-screen data for a connected system. The name comes from the system, and the theme
 * comes from app resources. The photo, status orientation and collapsed state are read from and
 * saved to one user-preference record. configureHomeStatusOrientationIfRequired stores a default
 * orientation only while none is stored. getHomeStatusOrientation then filters the stored value
 * through the orientations allowed for the current layout. Both writes save the record at once
 * through insert.
 */
package com.dradalor.mmw.strategy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.bulletin.view.BulletinStrategyFactory;
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.model.interfaces.IConnectable;

import java.util.Arrays;
import java.util.List;

class DefaultHomeUIStrategy implements IHomeUIStrategy {
    @NonNull
    private final IConnectable mSystem;
    @NonNull
    private final UserPreferenceEntity mUserPrefEntity;

    /**
     * Production constructor; the preference record is loaded once here, and that same instance is
     * used by every method for the object's life.
     */
    DefaultHomeUIStrategy(@NonNull IConnectable connectable) {
        this(connectable, UserPreferenceEntity.load());
    }

    /**
     * Lets a test pass its own preference record instead of loading one.
     */
    @VisibleForTesting
    DefaultHomeUIStrategy(@NonNull IConnectable connectable, @NonNull UserPreferenceEntity userPreferenceEntity) {
        mSystem = connectable;
        mUserPrefEntity = userPreferenceEntity;
    }

    /**
     * With isInterLaked true only Horizontal is allowed; otherwise every enum value is, in
     * declaration order. The parameter is a boxed Boolean, so a null argument throws
     * NullPointerException on unboxing.
     */
    private List<HomeStatusOrientationEnum> getAllowedHomeStatusOrientations(Boolean isInterLaked) {
        if (isInterLaked){
            return Arrays.asList(HomeStatusOrientationEnum.Horizontal);
        }else {
            return Arrays.asList(HomeStatusOrientationEnum.values());
        }
    }

    @Override
    public void configureHomeStatusOrientationIfRequired(@NonNull Activity currentActivity) {
        // Runs only while no orientation is stored; once one is saved, later calls do nothing, so
        // the default is chosen a single time.
        if (mUserPrefEntity.getHomeStatusOrientation() == null) {
            boolean isTablet = BaseApplication.isTablet(currentActivity);
            int bulletinCount = BulletinStrategyFactory.getStrategy().getOrganizer().size();
            // The product's UI-helper strategy decides from the device form factor and the current
            // bulletin count whether the default should be vertical.
            boolean isInterlaked = UIHelperStrategyFactory.getStrategy(Project.load()).shouldHomeStatusOrientationBeVertical(isTablet, bulletinCount);
            mUserPrefEntity.setHomeStatusOrientation(isInterlaked ? HomeStatusOrientationEnum.Vertical : HomeStatusOrientationEnum.Horizontal);
            // Saves the record so the stored orientation is no longer null and this block is
            // skipped on later calls.
            mUserPrefEntity.insert();
        }
    }

    @NonNull
    @Override
    public String getHomeName() {
        return mSystem.getName();
    }

    @Nullable
    @Override
    public String getHomePhotoName() {
        return mUserPrefEntity.getHomePhotoName();
    }

    @Nullable
    @Override
    public HomeStatusOrientationEnum getHomeStatusOrientation(Boolean isInterLaked) {
        // Example: with Vertical stored and isInterLaked true, the allowed list is [Horizontal],
        // so Horizontal is returned; with isInterLaked false, any stored enum value is returned as
        // is.
        List<HomeStatusOrientationEnum> allowedHomeStatuses = getAllowedHomeStatusOrientations(isInterLaked);
        if(allowedHomeStatuses.contains(mUserPrefEntity.getHomeStatusOrientation())){
            return mUserPrefEntity.getHomeStatusOrientation();
        } else {
            // Falls back to the first allowed value, which also covers a null stored orientation;
            // for the full list that is the first declared enum constant.
            return allowedHomeStatuses.get(0);
        }
    }

    @Nullable
    @Override
    public ThemeEnum getTheme() {
        // The theme is read from the application's resources, not from the preference record, so
        // it is not stored per user here.
        return ThemeResourceProvider.getTheme(BaseApplication.getInstance().getResources());
    }

    @Override
    public boolean isHomeStatusCollapsed() {
        return mUserPrefEntity.getIsHomeStatusCollapsed();
    }

    @Override
    public void setHomeStatusCollapsed(boolean isCollapsed) {
        mUserPrefEntity.setIsHomeStatusCollapsed(isCollapsed);
        // Persists the change at once rather than leaving it only on the in-memory record.
        mUserPrefEntity.insert();
    }

    @Override
    public boolean shouldShowSystemSpecificContent() {
        // A connected system always has system-specific content; the strategy for the no-system
        // case answers false.
        return true;
    }
}
