/*
 * Shows troubleshooting guidance built from intent extras: a reason with lead-in text, a bullet
 * list split from one string, a contact section and up to two result buttons. Callers build the
 * intent with newIntent, which fills the extras from TroubleshootingBundleFactory. onCreate reads
 * those extras into positiveResult and negativeResult, which set each button's visibility and
 * label and the value returned on click. The email contact link asks SupportExtractionViewModel to
 * build a support file, and the view model's progress, email-intent and alert LiveData drive a
 * progress dialog, start the email intent and show alerts.
 */
package com.dradalor.mmw.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.TroubleshootingBundleFactory
import com.dradalor.mmw.helper.support.TroubleshootingUtils
import com.dradalor.mmw.presenter.SupportExtractionViewModel
import com.dradalor.mmw.view.BulletedTextView
import com.dradalor.sharedutils.helper.ConsumableEventObserver
import org.greenrobot.eventbus.EventBus

class TroubleshootingStepsActivity : BaseConnectedActivity() {

    /**
     * Created lazily through its factory with the application context; first accessed in onCreate
     * when the observers are registered.
     */
    private val supportExtractionViewModel: SupportExtractionViewModel by viewModels {
        SupportExtractionViewModel.ViewModelFactory(
            applicationContext
        )
    }

    /**
     * Codes come from the "positive_button" and "negative_button" extras, which default to
     * RESULT_HIDDEN when absent; that value hides the matching button and changes back-press
     * handling.
     */
    private var positiveResult = 0
    private var negativeResult = 0

    /**
     * Builds one bullet row at the theme's normal text size for the steps container.
     */
    private fun getBulletPoint(title: String): BulletedTextView {
        val bulletTextView = BulletedTextView(this).apply {
            setTextSize(resources.getDimension(com.dradalor.mmw.R.dimen.text_normal))
            setText(title)
        }
        return bulletTextView
    }

    /**
     * Filled from the "feedback_title" extra and sent with the support-file request when the email
     * link is tapped; stays null if the extra is missing.
     */
    private var whatWentWrong: String? = null

    @StringRes
    private fun getStringResourceForResult(resultInt: Int): Int {
        return when (resultInt) {
            RESULT_RETRY -> com.dradalor.mmw.R.string.btn_title_retry
            RESULT_EXIT_SETUP -> com.dradalor.mmw.R.string.btn_title_exit_setup
            else -> com.dradalor.mmw.R.string.empty_string
        }
    }

    override fun onBackPressed() {
        // Back is honoured only when no negative button is configured; otherwise the press is
        // swallowed, so the user must pick a button.
        if (negativeResult == RESULT_HIDDEN) {
            super.onBackPressed()
            setResult(Activity.RESULT_CANCELED)
        }
    }

    /**
     * Both buttons finish with RESULT_OK and are told apart by the int extra; for example, a
     * negative button configured as RESULT_EXIT_SETUP returns 2. Clicks from other view ids do
     * nothing.
     */
    fun onButtonClicked(view: View) {
        // Send result and close activity
        val intent = Intent().apply {
        }
        when (view.id) {
            com.dradalor.mmw.R.id.btn_positive -> {
                intent.putExtra(
                    "disconnection_help_result", positiveResult
                )
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            com.dradalor.mmw.R.id.btn_negative -> {
                intent.putExtra(
                    "disconnection_help_result", negativeResult
                )
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // ShowLoading opens the progress dialog with its message resource, and HideLoading closes
        // it.
        supportExtractionViewModel.progressLiveData.observe(this) { event ->
            when (event) {
                is LoadingEvent.ShowLoading -> {
                    showProgressDialog(getString(event.loadingMessageResId))
                }

                is LoadingEvent.HideLoading -> {
                    hideProgressDialog()
                }
            }
        }
        // Starts the email intent the view model prepares after the support file is built; null
        // payloads are skipped.
        supportExtractionViewModel.emailIntentLiveData.observe(
            this,
            ConsumableEventObserver { intent ->
                intent?.let { startActivity(it) }
            })
        // Alerts are built with the application context rather than this activity.
        supportExtractionViewModel.alertLiveData.observe(
            this,
            ConsumableEventObserver { alertModel ->
                alertModel?.let {
                    AlertHelper.getAlertFromModel(applicationContext, it).show()
                }
            })

        setContentView(com.dradalor.mmw.R.layout.disconnection_help_activity)
        var troubleshootingReason: String? = null
        var troubleshootingStepsLead: String? = null
        var troubleshootingSteps: String? = null
        var contactSectionTitle: String? = null
        if (intent.extras != null) {
            mActionBar.title = intent.extras!!.getString("troubleshooting_title")
            troubleshootingReason =
                intent.extras!!.getString("troubleshooting_reason")
            troubleshootingStepsLead =
                intent.extras!!.getString("troubleshooting_steps_lead")
            troubleshootingSteps =
                intent.extras!!.getString("troubleshooting_steps")
            contactSectionTitle = intent.extras!!.getString("contact_section_title")
            whatWentWrong =
                intent.extras!!.getString("feedback_title")

            positiveResult =
                intent.extras!!.getInt("positive_button", RESULT_HIDDEN)
            negativeResult =
                intent.extras!!.getInt("negative_button", RESULT_HIDDEN)

        }
        // The reason text is shown only when both parts exist, joined by a newline.
        if (troubleshootingReason != null && troubleshootingStepsLead != null) {
            val reason = "$troubleshootingReason\n$troubleshootingStepsLead"
            (findViewById<View>(com.dradalor.mmw.R.id.tv_troubleshooting_reason) as TextView).text =
                reason
        }


        val bulletContainerLayout: LinearLayout =
            findViewById(com.dradalor.mmw.R.id.troubleshooting_steps_container)

        if (troubleshootingSteps != null) {
            // Splits on the bullet character, e.g. "•Check power •Restart" gives "", "Check power
            // " and "Restart"; trailing empty pieces are dropped, and blank ones are skipped
            // below.
            val bulletedStrings = troubleshootingSteps.split("•".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (bulletedItem in bulletedStrings) {
                // Trimming with <= ' ' removes spaces and control characters; each kept item gets
                // a trailing newline for spacing between rows.
                if (bulletedItem.trim { it <= ' ' }.isNotEmpty()) {
                    val bulletPointView = getBulletPoint(bulletedItem.trim { it <= ' ' } + "\n")
                    bulletContainerLayout.addView(bulletPointView)
                }
            }
        }

        (findViewById<View>(com.dradalor.mmw.R.id.tv_contact_section_title) as TextView).text =
            contactSectionTitle
        (findViewById<View>(com.dradalor.mmw.R.id.tv_help_web) as TextView).setOnClickListener { TroubleshootingUtils.getWebSupport(this) }
        (findViewById<View>(com.dradalor.mmw.R.id.tv_help_email) as TextView).setOnClickListener {
            // The request attaches no archived support files, only the recipient addresses and the
            // feedback title.
            val archivedFileNames = emptyList<com.dradalor.mmw.common.enums.SupportFileEnum>()
            // Reads the field when the link is clicked, so it passes the value set in onCreate.
            val whatWentWrong = whatWentWrong
            val supportEmailAddressesToSend =
                TroubleshootingUtils.getSupportEmailAddressesToSend(this@TroubleshootingStepsActivity)
            supportExtractionViewModel.createSupportFileWithParameters(
                archivedFileNames,
                supportEmailAddressesToSend,
                whatWentWrong = whatWentWrong
            )
        }
        (findViewById<View>(com.dradalor.mmw.R.id.tv_help_hotline) as TextView).setOnClickListener { TroubleshootingUtils.callTechSupport(this) }
        val positiveBtn = findViewById<View>(com.dradalor.mmw.R.id.btn_positive) as Button
        // Only the positive button takes the themed selector background; the negative keeps its
        // layout styling.
        positiveBtn.background = ThemeResourceProvider.getButtonSelector(
            applicationContext
        )
        // Hidden buttons use GONE so they take no layout space.
        if (positiveResult != RESULT_HIDDEN) {
            positiveBtn.setText(getStringResourceForResult(positiveResult))
            positiveBtn.visibility = View.VISIBLE
        } else {
            positiveBtn.visibility = View.GONE
        }
        val negativeBtn = findViewById<View>(com.dradalor.mmw.R.id.btn_negative) as Button
        if (negativeResult != RESULT_HIDDEN) {
            negativeBtn.setText(getStringResourceForResult(negativeResult))
            negativeBtn.visibility = View.VISIBLE
        } else {
            negativeBtn.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val RESULT_RETRY = 1
        const val RESULT_EXIT_SETUP = 2
        /**
         * Int.MIN_VALUE cannot collide with the public codes 1 and 2, so it safely marks an absent
         * button extra.
         */
        private const val RESULT_HIDDEN = Int.MIN_VALUE

        /**
         * JvmStatic lets Java callers use TroubleshootingStepsActivity.newIntent without going
         * through Companion.
         */
        @JvmStatic
        fun newIntent(context: Context, problemBundle: ProblemBundle): Intent {
            val intent =
                Intent(context, TroubleshootingStepsActivity::class.java)
            intent.putExtras(
                TroubleshootingBundleFactory.getBundle(problemBundle)
            )
            return intent
        }

        /**
         * Same as above, but the extras are derived from a predefined error type.
         */
        fun newIntent(context: Context,
            troubleshootingErrorType: TroubleshootingBundleFactory.TroubleshootingErrorType
        ): Intent {
            val intent =
                Intent(context, TroubleshootingStepsActivity::class.java)
            intent.putExtras(
                TroubleshootingBundleFactory.getBundle(
                    troubleshootingErrorType
                )
            )
            return intent
        }
    }
}
