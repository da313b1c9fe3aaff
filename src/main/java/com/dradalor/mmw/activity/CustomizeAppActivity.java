/*
 * Builds the home screen customization page: two switches that save user preferences and set
 * analytics profile attributes on each toggle, and two rows that open further screens. The
 * project's UI strategy then decides which rows stay visible.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.FavoriteTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.helper.favorite.FavoriteDeviceHelper;
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory;
import com.dradalor.mmw.strategy.uihelper.IUIHelperStrategy;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;

/**
 * Activity that lets the user customize the home screen and open the themes screen
 */
public class CustomizeAppActivity extends BaseConnectedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customize_app_activity);

        // Set the action bar title
        mActionBar.setTitle(getString(R.string.lst_title_customize_app));

        // Load user preference
        UserPreferenceEntity userPreferenceEntity = UserPreferenceEntity.load();
        SwitchCompat roomGridSwitch = findViewById(R.id.show_rooms_switch);
        // The initial state is set before the listener is attached, so loading the screen neither
        // writes the preference nor tags analytics.
        roomGridSwitch.setChecked(userPreferenceEntity.getShouldShowRooms());

        // Each toggle saves the whole preference entity with insert and records the new value as
        // an enabled or disabled profile attribute.
        roomGridSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            userPreferenceEntity.setShouldShowRooms(isChecked);
            userPreferenceEntity.insert();

            DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_attr_show_rooms),
                    AnalyticsConstants.getString(isChecked ? R.string.analytics_attr_value_enabled : R.string.analytics_attr_value_disabled));
        });

        SwitchCompat favoriteSwitch = findViewById(R.id.show_favorite_devices_switch);
        // The cast assumes the factory returns a FavoriteDeviceHelper for DEVICE; any other helper
        // type would throw here.
        FavoriteDeviceHelper favoriteDeviceHelper = (FavoriteDeviceHelper) FavoriteHelperFactory
                .getHelper(FavoriteTypeEnum.DEVICE);
        // The favorites switch starts from the helper's answer for the loaded project, while
        // toggles write the preference entity directly.
        favoriteSwitch.setChecked(favoriteDeviceHelper.showFavoritesOnHomeScreen(Project.load()));
        favoriteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            userPreferenceEntity.setShowFavorites(isChecked);
            userPreferenceEntity.insert();

            DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_show_favorites_enabled),
                    AnalyticsConstants.getString(isChecked ? R.string.analytics_attr_value_enabled : R.string.analytics_attr_value_disabled));
        });

        View showHideDevices = findViewById(R.id.show_hide_devices_text);
        showHideDevices.setOnClickListener(v -> startActivity(new Intent(this, ShowHideDeviceForHomeActivity.class)));

        findViewById(R.id.themes_text).setOnClickListener(v -> startActivity(new Intent(this, ThemesActivity.class)));

        IUIHelperStrategy uiHelperStrategy = UIHelperStrategyFactory.getStrategy(Project.load());

        // Unsupported features are hidden after their listeners are wired; the favorites switch
        // and the themes row are never hidden.
        if (!uiHelperStrategy.supportsCustomizeHomeScreenDeviceGridView()) {
            roomGridSwitch.setVisibility(View.GONE);
        }

        if (!uiHelperStrategy.supportsCustomizeHomeScreenShowHideDevices()) {
            showHideDevices.setVisibility(View.GONE);
        }
    }
}
