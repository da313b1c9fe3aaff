/*
 * Shows the app help screen and acts as the presenter for a shared app-help use-case director. The
 * director is started once the view exists. It then calls back here to render the Compose help
 * screen or to route to phone, email, links, local demo, system sharing and settings screens.
 * Support email requests go through an activity-scoped view model, whose progress, email-intent
 * and alert LiveData are observed in onCreateView. The director is told to exit in onDetach.
 */
package com.dradalor.mmw.apphelp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activity.AccessSharingWebActivity
import com.dradalor.mmw.activity.PrivacySettingsActivity
import com.dradalor.mmw.activity.RemoteAssistanceActivity
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.enums.SupportFileEnum
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.presenter.SupportExtractionViewModel
import com.dradalor.mmw.runnables.LocalDemoValidationCallback
import com.dradalor.mmw.supportfile.view.activity.SupportTroubleshootingActivity
import com.dradalor.mmw.view.compose.composable.replaceView
import com.dradalor.mmw.apphelp.view.AppHelpScreen
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.sharedutils.helper.ConsumableEventObserver
import com.dradalor.unifiedbackend.apphelp.lag.AppInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.ContractorInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.CustomerAssistanceLAG
import com.dradalor.unifiedbackend.apphelp.usecase.AppHelpUseCaseDirector
import com.dradalor.unifiedbackend.apphelp.usecase.IAppHelpUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.L10n
import io.rollout.android.activities.FlagsListActivity

class AppHelpFragment : BaseFragment(), IAppHelpUseCasePresenter {

    /**
     * Scoped to the host activity, so other fragments of that activity share the same instance.
     * The factory uses requireContext(), so first access must happen while the fragment is
     * attached.
     */
    private val supportExtractionViewModel: SupportExtractionViewModel by activityViewModels {
        SupportExtractionViewModel.ViewModelFactory(requireContext())
    }

    /**
     * Built lazily on first access, normally the start() call in onViewCreated. It is passed this
     * fragment as presenter, the two fetchers and the country derived from the current context.
     */
    private val useCaseDirector: AppHelpUseCaseDirector by lazy {
        SharedIOManager.getInstance().system.appHelpDirector(
            this,
            AppInfoFetcher,
            ContractorInfoFetcher,
            CountryUtils.getCountry(context),
            false
        )
    }

    override fun callPhone(phone: String) {
        Utils.call(baseActivity, phone)
    }

    override fun composeEmail(recipients: List<String>) {
        // No email intent is built here. The view model is asked for a support file limited to the
        // Bridge entry plus the recipients, and the resulting intent arrives through
        // emailIntentLiveData.
        supportExtractionViewModel.createSupportFileWithParameters(setOf(SupportFileEnum.Bridge), recipients)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach, after super, so the action bar title reads as help before the view is
        // built.
        baseActivity.supportActionBar?.title = L10n.lstItemHelp()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Bound to viewLifecycleOwner, so these observers are dropped when the view is destroyed
        // and registered again when it is recreated.
        supportExtractionViewModel.progressLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LoadingEvent.ShowLoading -> {
                    baseActivity.showProgressDialog(getString(event.loadingMessageResId))
                }
                is LoadingEvent.HideLoading -> {
                    baseActivity.hideProgressDialog()
                }
            }
        }
        // The email intent produced by composeEmail is launched here rather than in composeEmail
        // itself.
        supportExtractionViewModel.emailIntentLiveData.observe(viewLifecycleOwner, ConsumableEventObserver { startActivity(it) })
        supportExtractionViewModel.alertLiveData.observe(viewLifecycleOwner, ConsumableEventObserver {
            context?.let { context -> AlertHelper.getAlertFromModel(context, it).show() }
        })
        // Starts as an empty ComposeView. The real content is swapped in later by
        // showAppHelpScreen through replaceView.
        return ComposeView(requireContext()).apply { setContent { } }
    }

    override fun onDetach() {
        // The director is told to exit before the superclass detach runs.
        useCaseDirector.exitAppHelp()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started only after the view exists, so the director's showAppHelpScreen callback has a
        // view to replace.
        useCaseDirector.start()
    }

    override fun routeToFeatureOverride() {
        startActivity(Intent(context, FlagsListActivity::class.java))
    }

    override fun routeToLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link)

        // When no installed app can handle the URI, the failure is logged and the user stays on
        // this screen.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LutLog.e(LOGGER_TAG, "routeToLink was called with a bad link: $link.", e)
        }
    }

    override fun routeToLocalDemo() {
        // The lambda runs only when the validator calls onValidated. Inside it, a PRO_CONTRACTOR
        // session is added synchronously. If that add fails, the error is only logged and
        // SetupActivity is still launched with jump_to_setup_step set to 3.
        LocalDemoValidator(requireContext()) {
            try {
                val id = SessionManager.getInstance()
                    .addSession(SessionEntity.from(UserRole.PRO_CONTRACTOR))
                    .blockingGet()
                LutLog.e(LOGGER_TAG, "Added item with id $id")
            } catch (e: RuntimeException) {
                LutLog.e(LOGGER_TAG, "Could not add session to DB", e)
            }

            startActivity(Intent(context, SetupActivity::class.java).apply {
                putExtra("jump_to_setup_step", 3)
            })
        }.run()
    }

    override fun routeToOneTimePassword(missingSystemCloudSetup: Boolean) {
        // The director's missingSystemCloudSetup flag is forwarded under the is_sharing_enabled
        // key.
        startActivity(Intent(context, RemoteAssistanceActivity::class.java).apply {
            putExtra("is_sharing_enabled", missingSystemCloudSetup)
        })
    }

    override fun routeToPrivacySettings() {
        startActivity(Intent(context, PrivacySettingsActivity::class.java))
    }

    override fun routeToRequestService() {
        // Logging is the only action, so a call here opens nothing.
        LutLog.e(
            LOGGER_TAG,
            "routeToRequestService was called. This function is not applicable to Android and should not be called."
        )
    }

    override fun routeToShareSystem() {
        // Runs only when a default system with a non-null idv2 exists. The access token is fetched
        // synchronously on the calling thread and cast to String. For an id of 42, the href
        // becomes "/thing_name/42".
        AppHelper.getDefaultSystem()?.idv2?.let { systemId ->
            val sessionToken = SessionManager.session.authStore.accessToken.blockingGet().get() as String
            val systemHref = "/thing_name/" + systemId
            startActivity(Intent(context, AccessSharingWebActivity::class.java).apply {
                putExtra("access_token", sessionToken)
                putExtra("href", systemHref)
            })
        } ?: run {
            LutLog.e(
                LOGGER_TAG,
                "tried to share while not logged into a system. That shouldn't happen!"
            )
        }
    }

    override fun routeToSubmitSupportLogs() {
        startActivity(Intent(context, SupportTroubleshootingActivity::class.java))
    }

    override fun showAppHelpScreen(
        appInfoLAG: AppInfoLAG,
        contractorInfoLAG: ContractorInfoLAG,
        customerAssistanceLAG: CustomerAssistanceLAG
    ) {
        // Replaces the empty ComposeView from onCreateView with the themed help screen built from
        // the three data objects the director supplies.
        replaceView {
            DradalorTheme {
                AppHelpScreen(
                    appInfoLAG,
                    contractorInfoLAG,
                    customerAssistanceLAG
                )
            }
        }
    }

    // Runs the given action once the local demo has been validated.
    private class LocalDemoValidator(
        context: Context, private val validated: () -> Unit
    ) : LocalDemoValidationCallback(context) {
        /**
         * Forwards validation success to the lambda given by routeToLocalDemo.
         */
        override fun onValidated() {
            validated()
        }
    }
}
