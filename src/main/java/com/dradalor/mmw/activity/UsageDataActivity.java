/*
 * First-run screen asking whether to share usage data. Continue stores the opt-out as the inverse
 * of the checkbox, then opens SetupSystemActivity when there is no session or SplashActivity
 * otherwise, forwarding this intent's extras, and finishes.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.launch.view.SplashActivity;

public class UsageDataActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usage_data);
        mActionBar.hide();

        TextView usageDataFooterTextView = findViewById(R.id.tv_change_usage_data_footer);
        // Fills the footer's two placeholders with the Help label and the privacy settings label.
        String changeUsageDataSettingText = String.format(getString(R.string.label_change_usage_setting), getString(R.string.lst_item_help), getString(R.string.lbl_privacy_settings));
        usageDataFooterTextView.setText(changeUsageDataSettingText);

        final CheckBox chkUsageData = findViewById(R.id.chk_usage_data);
        Button btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opt out of usage data reporting when the box is unchecked.
                AppHelper.setUsageDataOptOut(getApplicationContext(), !chkUsageData.isChecked());

                Intent intentSplash;
                // No session at all means the system is not set up yet, so setup opens instead of
                // the splash screen.
                if (!SessionManager.getInstance().hasAnySession())
                    intentSplash = new Intent(UsageDataActivity.this, SetupSystemActivity.class);
                else
                    intentSplash = new Intent(UsageDataActivity.this, SplashActivity.class);
                // Copies this screen's incoming extras so the next screen sees them.
                intentSplash.putExtras(getIntent());
                startActivity(intentSplash);
                finish();
            }
        });
    }

    /**
     * Empty, so this screen applies no theme changes.
     */
    @Override
    protected void updateTheme() {

    }
}
