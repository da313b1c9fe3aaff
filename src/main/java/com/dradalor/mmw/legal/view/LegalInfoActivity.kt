/*
 * Shows the license agreement and privacy notice and handles the user's acceptance or refusal. On
 * accept, it stores the accepted privacy notice version, initializes the app, and sets the
 * usage-data opt-out by country. It then opens the usage data screen, system setup or splash,
 * passing this activity's intent extras on. On disagree, the app's task is closed. For Greater
 * China or an unknown country, the linked texts are hidden and a ComposeView shows expandable web
 * pages instead.
 */
package com.dradalor.mmw.legal.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.core.content.ContextCompat

import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.SetupSystemActivity
import com.dradalor.mmw.activity.UsageDataActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.launch.view.SplashActivity
import com.dradalor.mmw.legal.usecase.UsageDataOptInHelper
import com.dradalor.mmw.legal.view.composables.MultipleExpandableWebViews
import com.dradalor.mmw.legal.view.composables.WebViewModel
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.legal.LegalInfoLinkHelper
import com.dradalor.unifiedbackend.utility.L10n

class LegalInfoActivity : BaseActivity() {
    /**
     * Acts only on the accept button's id; clicks from any other view do nothing.
     */
    private val onBtnClickListener = View.OnClickListener { view ->
        if (view.id == R.id.btn_accept) {
            // Remember the privacy notice version the user has just accepted
            ApplicationCache.getInstance().setLastAcceptedPrivacyNoticeVersion(
                applicationContext,
                VariantEngine.privacyNoticeVersion()
            )
            // Runs after the accepted version is stored and before the next screen starts.
            BaseApplication.initializeWhenLicenseAccepted(application)

            val intent: Intent
            if (UsageDataOptInHelper.isExplicitOptInRequired(applicationContext)) {
                // Explicit opt-in flow: stay opted out until the user opts in on the usage data screen
                AppHelper.setUsageDataOptOut(applicationContext, true)
                intent = Intent(this@LegalInfoActivity, UsageDataActivity::class.java)
            } else {
                // Implicit opt-in flow
                AppHelper.setUsageDataOptOut(applicationContext, false)
                // With no stored session the user goes to system setup; otherwise to the splash
                // screen.
                if (!SessionManager.getInstance().hasAnySession()) {
                    intent = Intent(this@LegalInfoActivity, SetupSystemActivity::class.java)
                } else {
                    intent = Intent(this@LegalInfoActivity, SplashActivity::class.java)
                }
            }

            // Forwards the extras this activity was started with to the next screen.
            intent.putExtras(getIntent())
            startActivity(intent)
            // Finishing removes this screen from the back stack, so Back does not return to the
            // legal prompt.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.legal_info_activity)
        val eula = findViewById<TextView>(R.id.tv_license_agreement_notice)

        val licenseAgreement = resources.getString(R.string.lbl_legal_info_title)
        // The layout's text is used as a format string, and the license title fills its
        // placeholder.
        eula.text = String.format(eula.text.toString(), licenseAgreement)

        val privacyNotice = findViewById<TextView>(R.id.tv_privacy_notice)
        val btnAccept = findViewById<Button>(R.id.btn_accept)
        val tvPrivacyNoticeTitle = findViewById<View>(R.id.tv_privacy_notice_title)

        mActionBar.hide()

        btnAccept.setOnClickListener(onBtnClickListener)

        eula.contentDescription = getString(R.string.desc_eula)
        privacyNotice.contentDescription = getString(R.string.desc_privacy)

        // One country-specific URL backs both the privacy notice link and the license link.
        val legalInfoUrl = LegalInfoLinkHelper.getResidentialLegalInfoUrl(
            CountryUtils.getCountry(applicationContext)
        )
        ViewUtils.addLink(
            privacyNotice,
            getString(R.string.lbl_legal_info_privacy_policy),
            legalInfoUrl
        )
        privacyNotice.setLinkTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.text_color_white
            )
        )

        ViewUtils.addLink(eula, licenseAgreement, legalInfoUrl)
        eula.setLinkTextColor(
            ContextCompat.getColor(applicationContext, R.color.text_color_white)
        )

        val btnDisagree = findViewById<Button>(R.id.btn_disagree)
        // An alpha of 80 out of 255 draws the disagree button's background mostly transparent.
        btnDisagree.background.alpha = 80
        btnDisagree.setOnClickListener {
            // Refusing closes this activity and the activities below it in the task, leaving the
            // app.
            this@LegalInfoActivity.finishAffinity()
        }

        // Greater China (or an unknown country) gets expandable license agreement and privacy
        // notice pages instead of links
        if (UsageDataOptInHelper.shouldCountryReceiveAdditionalNotice(applicationContext)) {
            val licenseWebViewModel = WebViewModel(
                title = L10n.lblLegalInfoTitle(),
                url = L10n.urlLicenseAgreementChina()
            )

            // Privacy notice title, prefixed in bold when no privacy notice version was accepted yet
            val maybeRecentlyUpdatedAnnotatedString = buildAnnotatedString {
                // Show that the Legal Info Page was recently updated
                if (ApplicationCache.getInstance()
                        .getLastAcceptedPrivacyNoticeVersion(applicationContext) == 0
                ) {

                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(L10n.lblRecentlyUpdated() + " ")
                    }
                }

                append(L10n.lblLegalInfoPrivacyPolicy())
            }
            val privacyNoticeWebViewModel = WebViewModel(
                annotatedTitle = maybeRecentlyUpdatedAnnotatedString,
                url = L10n.urlPrivacyStatementChina()
            )

            // Both linked privacy views are hidden, because the privacy notice is shown in the
            // expandable list.
            tvPrivacyNoticeTitle.visibility = View.GONE
            privacyNotice.visibility = View.GONE

            // Replaces the linked license text set earlier with one sentence naming both
            // documents.
            eula.text = L10n.lblLegalInfoLicenseAgreement(
                L10n.multipleItemsToAgreeTo(
                    L10n.lblLegalInfoTitle(),
                    L10n.lblLegalInfoPrivacyPolicy()
                )
            )

            // The compose view appears only on this path; the order of the list sets the display
            // order, license first.
            findViewById<ComposeView>(R.id.cv_license_and_privacy).apply {
                visibility = View.VISIBLE

                setContent {
                    MultipleExpandableWebViews(
                        listOf(licenseWebViewModel, privacyNoticeWebViewModel)
                    )
                }
            }
        } else {
            // Hide the privacy notice title while no privacy notice version was accepted yet
            if (ApplicationCache.getInstance()
                    .getLastAcceptedPrivacyNoticeVersion(applicationContext) == 0
            ) {
                // Only the title is hidden; the privacy notice link text stays visible.
                tvPrivacyNoticeTitle.visibility = View.GONE
            }
        }
    }

    // Theme updates are not applied on this screen
    override fun updateTheme() {

    }
}
