/*
 * Shows the license-agreement and privacy notices, each with a link to the residential legal-info
 * page, and waits for the user to accept. Accepting records the acceptance, runs the
 * initialization that waits on it, and sets the usage-data opt-out by country. It then opens the
 * next screen with the launching intent's extras. The accept listener is built in the constructor
 * and attached in onCreate; in China a disagree button is also shown that closes the app's task
 * instead.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.common.utils.LegalInfoHelper;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.launch.view.SplashActivity;
import com.dradalor.uicomponents.utils.ViewUtils;

public class LegalInfoActivity extends BaseActivity {

    private final View.OnClickListener onBtnClickListener;

    public LegalInfoActivity() {
        // Only the accept button is handled; any other view id leaves the screen unchanged.
        onBtnClickListener = view -> {
            if (view.getId() == R.id.btn_accept) {
                ApplicationCache.getInstance().setLegalInfoAccepted(getApplicationContext(), true);
                BaseApplication.initializeWhenLicenseAccepted(getApplication());
                Intent intent;
                // Countries needing explicit opt-in start opted out and go to the usage-data
                // screen. Elsewhere usage data is on, and the user goes to system setup when no
                // session exists, otherwise to the splash screen.
                if (LegalInfoHelper.isExplicitOptInRequired(CountryUtils.getCountryISO(getApplicationContext()))) {
                    AppHelper.setUsageDataOptOut(getApplicationContext(), true);
                    intent = new Intent(LegalInfoActivity.this, UsageDataActivity.class);
                } else {
                    AppHelper.setUsageDataOptOut(getApplicationContext(), false);
                    if (!SessionManager.getInstance().hasAnySession()) {
                        intent = new Intent(LegalInfoActivity.this, SetupSystemActivity.class);
                    } else {
                        intent = new Intent(LegalInfoActivity.this, SplashActivity.class);
                    }
                }
                // Copies the extras of the intent that opened this screen, so the next screen
                // receives whatever was passed here.
                intent.putExtras(getIntent());
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back cannot return to the
                // agreement after acceptance.
                finish();
            }
        };
    }

    @Override
    protected void updateTheme() {
        // No op
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_info_activity);
        TextView tvLicenseAgreementNotice = findViewById(R.id.tv_license_agreement_notice);
        String legalInfoTitle = getResources().getString(R.string.lbl_legal_info_title);
        // The layout text is used as a format pattern, and the title is put into it on its own
        // line; addLink below finds that same title substring to turn it into a link.
        tvLicenseAgreementNotice.setText(String.format(tvLicenseAgreementNotice.getText().toString(), System.getProperty("line.separator") + legalInfoTitle));
        TextView tvPrivacyNotice = findViewById(R.id.tv_privacy_notice);
        Button btnAccept = findViewById(R.id.btn_accept);
        mActionBar.hide();
        btnAccept.setOnClickListener(onBtnClickListener);
        // Only shown for China; finishAffinity closes every activity in this task rather than just
        // this screen.
        if (CountryUtils.isCurrentCountryChina(getApplicationContext())) {
            Button btnDisagree = findViewById(R.id.btn_disagree);
            btnDisagree.setOnClickListener(v -> finishAffinity());
            btnDisagree.setVisibility(View.VISIBLE);
        }

        tvLicenseAgreementNotice.setContentDescription(getString(R.string.desc_eula));
        tvPrivacyNotice.setContentDescription(getString(R.string.desc_privacy));

        String subStringLegalInfoPrivacyPolicy = getString(R.string.lbl_legal_info_privacy_policy);
        String legalInfoLocal = LegalInfoHelper.getResidentialLegalInfoUrl(getApplicationContext());

        ViewUtils.addLink(tvPrivacyNotice, subStringLegalInfoPrivacyPolicy, legalInfoLocal);
        tvPrivacyNotice.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_white));

        // Both notices link to the same residential legal-info URL, each on its own substring.
        ViewUtils.addLink(tvLicenseAgreementNotice, legalInfoTitle, legalInfoLocal);
        tvLicenseAgreementNotice.setLinkTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_white));
    }
}
