/*
 * Shows status detail for one home status type, which arrives as the "home_status_type" string
 * extra. Thermostat and ThermostatV2 get an HvacStatusDetailFragment and every other type gets a
 * ZoneDeviceStatusFragment, and the same extra is passed on as the fragment's argument. The screen
 * draws under a transparent overlay action bar. When a thermostat screen is finishing, it asks the
 * cached system to refresh the home screen.
 */
package com.dradalor.mmw.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.HomeStatusTypeEnum;
import com.dradalor.mmw.fragment.HvacStatusDetailFragment;
import com.dradalor.mmw.fragment.ZoneDeviceStatusFragment;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.io.SharedIOManager;

public class HomeStatusDetailActivity extends BaseConnectedActivity {

    private Fragment getTargetFragment() {
        Fragment fragment;

        if (isThermostatScreen()) {
            fragment = new HvacStatusDetailFragment();
        } else {
            fragment = new ZoneDeviceStatusFragment();
        }

        Bundle args = new Bundle();
        // The extra is copied under the same key, so the fragment reads the type just as this
        // activity does.
        args.putString("home_status_type", getIntent().getStringExtra("home_status_type"));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This is called from both onCreate and onDestroy, and each call parses the intent extra
     * again.
     */
    private boolean isThermostatScreen() {
        String typeString = getIntent().getStringExtra("home_status_type");
        // The extra must be the exact name of a HomeStatusTypeEnum constant, because Enum.valueOf
        // throws on a null or unknown name.
        final HomeStatusTypeEnum homeStatusTypeEnum = HomeStatusTypeEnum.valueOf(typeString);
        return homeStatusTypeEnum == HomeStatusTypeEnum.Thermostat ||
                homeStatusTypeEnum == HomeStatusTypeEnum.ThermostatV2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come ahead
        // of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        // The same transparent drawable is used for the main, stacked and split bars, so no bar
        // background covers the content behind it.
        mActionBar.setBackgroundDrawable(colorDrawable);
        mActionBar.setStackedBackgroundDrawable(colorDrawable);
        mActionBar.setSplitBackgroundDrawable(colorDrawable);

        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        setContentView(R.layout.fragment_container_activity);

        // With the overlay feature the action bar draws over the content, so the container is
        // pushed down by the action bar height.
        findViewById(R.id.fragment_container).setPadding(0, ViewUtils.getActionBarHeight(getApplicationContext()), 0, 0);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, getTargetFragment())
                .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //if we're not finishing, don't do any of the below stuff.
        if (this.isFinishing() && isThermostatScreen()) {
            // isFinishing is false when the activity is destroyed only to be recreated, so a
            // rotation does not trigger this refresh.
            SharedIOManager.Companion.getInstance().getCachedSystem().refreshHomeScreen();
        }
    }
}
