/*
 * Explains why the app should be exempt from battery optimization and sends the user to the system
 * screen that grants the exemption. Every time the screen resumes, including when the user comes
 * back from that system screen, it checks the device again and leaves once the device is no longer
 * at risk from Doze. The back button and an automatic exit both go through one exit routine, which
 * may open the landing page first.
 */
package com.dradalor.mmw.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.RequiresApi;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.geofencing.GeofencingUtils;

public class GeofencingBatteryOptimizationWhitelistInfoActivity extends BaseConnectedActivity {

    /**
     * When the screen was opened from a notification and a session exists, the landing page is
     * opened with a cleared stack before this screen finishes; in every other case it just
     * finishes.
     */
    private void finishAndNavigate() {
        if (SessionManager.getInstance().hasAnySession()) {
            if (getIntent() != null && getIntent().getBooleanExtra("from_notification", false)) {
                gotoLandingPageWithClearStack(null);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishAndNavigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofencing_battery_optimization_whitelist_info_activity);

        mActionBar.setTitle(R.string.title_arriving_leaving_home);

        Button btnAddToWhiteList = findViewById(R.id.btn_whitelist);
        btnAddToWhiteList.setBackground(ThemeResourceProvider.getButtonSelector(getApplicationContext()));

        btnAddToWhiteList.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @SuppressLint("BatteryLife")
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // The package URI asks the system about this app only.
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on the first resume as well, so a device that is not at risk closes the screen
        // right away.
        if (!GeofencingUtils.isDeviceAtRiskFromDoze(this)) {
            DradalorAnalytics.tagEvent(getString(R.string.analytics_geofencing_battery_whitelist_granted));

            finishAndNavigate();
        }
    }
}
