/*
 * Builds the account settings screen, where one shared click listener picks an action from the
 * clicked view's id: open the sign-in page in a browser, start adding a home, open pro sign-in,
 * sign out, or open privacy settings. onCreate always wires the edit-account, sign-out and privacy
 * buttons. The add-home and pro sign-in buttons, with their dividers, are shown and wired only for
 * customer sessions, and pro sign-in only when no pro contractor session is held. Sign-out tags an
 * analytics event before asking the connectivity view model to log out.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.cloudthings.UriCreator;
import com.dradalor.cloudthings.environment.EnvironmentEngine;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter;
import com.dradalor.unifiedbackend.io.UserRole;

public class AccountSettingsActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = AccountSettingsActivity.class.getSimpleName();

    /**
     * Hidden buttons never receive this listener, so their branches run only for the buttons
     * onCreate made visible.
     */
    private final View.OnClickListener onAccountSettingsClickListener = v -> {
        if (v.getId() == R.id.btn_edit_account) {
            LoggingManager.d(LOGGER_TAG, "Edit account button clicked");

            Intent browse = new Intent(Intent.ACTION_VIEW);
            // The environment's auth endpoint is turned into a sign-in URI and handed to whatever
            // app handles ACTION_VIEW, so account editing happens outside this app.
            browse.setData(UriCreator.createSignInUri(EnvironmentEngine.INSTANCE.getDeviceLogin().getAuthEndpoint()));
            startActivity(browse);

        } else if (v.getId() == R.id.btn_add_home) {
            LoggingManager.d(LOGGER_TAG, "Add home button clicked");
            startAddHomeFlow();

        } else if (v.getId() == R.id.btn_pro_sign_in) {
            startActivity(ProDashboardHomeActivity.newIntent(this,
                    ProDashboardModeSelectPresenter.ProModeOptionEnum.SIGNIN));

        } else if (v.getId() == R.id.btn_sign_out) {
            LoggingManager.d(LOGGER_TAG, "Sign out button clicked");
            AnalyticEvent analyticEvent = new AnalyticEvent(getString(R.string.analytics_app_logged_out));
            // The logout event's User_Role attribute is always the CUSTOMER name, whatever the
            // session type.
            analyticEvent.addAttribute("User_Role", UserRole.CUSTOMER.name());
            DradalorAnalytics.tagAnalyticEvent(analyticEvent);
            getConnectivityViewModel().logout();

        } else if (v.getId() == R.id.btn_privacy_settings) {
            LoggingManager.d(LOGGER_TAG, "Privacy Settings button clicked");
            startActivity(PrivacySettingsActivity.newIntent(this));
        }
    };

    private void startAddHomeFlow() {
        Intent intent = new Intent(getApplicationContext(), SetupSystemTypeActivity.class);
        // The setup screen gets a fixed step number of 3 and a boolean flag; these keys must match
        // what the receiving activity reads.
        intent.putExtra("jump_to_setup_step", 3);
        intent.putExtra("bring_it_back_to_me", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings_activity);
        mActionBar.setTitle(R.string.header_account_title);
        Button editAccountButton = findViewById(R.id.btn_edit_account);
        SessionManager sessionManager = SessionManager.getInstance();

        // Adding a home and pro sign-in are offered only to customer sessions
        if (sessionManager.getSession().getSessionType() == UserRole.CUSTOMER) {
            Button addAnotherBridgeButton = findViewById(R.id.btn_add_home);
            Project activeProject = Project.load();
            // For Athena projects the add button is relabeled with the add-system text; otherwise
            // it keeps its layout text.
            final boolean isAthena = ProductHelper.isAthena(activeProject);
            if (isAthena) {
                addAnotherBridgeButton.setText(R.string.lbl_add_system);
            }
            addAnotherBridgeButton.setVisibility(View.VISIBLE);
            addAnotherBridgeButton.setOnClickListener(onAccountSettingsClickListener);
            findViewById(R.id.btn_add_home_divider).setVisibility(View.VISIBLE);

            // Pro sign-in is offered only while the session manager holds no pro contractor
            // session.
            if (!sessionManager.hasSessionWithType(UserRole.PRO_CONTRACTOR)) {
                Button proSignInButton = findViewById(R.id.btn_pro_sign_in);
                proSignInButton.setVisibility(View.VISIBLE);
                proSignInButton.setOnClickListener(onAccountSettingsClickListener);
                findViewById(R.id.btn_pro_sign_in_divider).setVisibility(View.VISIBLE);
            }
        }

        Button signOutButton = findViewById(R.id.btn_sign_out);
        // Edit account and sign out are wired for every session type, unlike the buttons in the
        // customer branch.
        editAccountButton.setOnClickListener(onAccountSettingsClickListener);
        signOutButton.setOnClickListener(onAccountSettingsClickListener);
        ((Button) findViewById(R.id.btn_privacy_settings)).setOnClickListener(onAccountSettingsClickListener);
    }
}
