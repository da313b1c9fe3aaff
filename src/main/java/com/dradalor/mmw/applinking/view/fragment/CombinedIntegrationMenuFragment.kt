/*
 * Shows the user's third-party integrations as a Compose list, split into linked and unlinked
 * entries by each item's integrationState, and passes taps to a view model shared with the host
 * activity. The view model answers with events, and observerViewModelEvents turns them into
 * navigation actions, activity launches or sign-out/unlink dialogs. A separate observer of
 * combinedScreenState drives the progress and error dialogs. onResume asks the view model to
 * reload, so the list stays current after returning from a sign-in or setup activity.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AddSonosAudioActivity
import com.dradalor.mmw.activity.CarrierSignInActivity
import com.dradalor.mmw.activity.EcobeeSignInActivity
import com.dradalor.mmw.activity.HoneywellServiceSelectorActivity
import com.dradalor.mmw.activity.NestSignInActivity
import com.dradalor.mmw.applinking.usecase.presenter.SimplifiedIntegrationViewModel
import com.dradalor.mmw.applinking.view.activity.CombinedIntegrationMenuActivity
import com.dradalor.mmw.applinking.view.composables.IntegrationList
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.NestCompleteSignOutCallable
import com.dradalor.mmw.business.callables.NetThermostatSignOutCallable
import com.dradalor.mmw.common.helper.WorksWithNestHelper
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.integrations.Integrations
import com.dradalor.mmw.ring.view.activity.RingSetupActivity
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.thermostat.NetThermostatManager

/**
 * Fragment showing the combined list of linked and available integrations.
 */
class CombinedIntegrationMenuFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the factory runs only when the activity has no instance yet.
     * blockingGet blocks the calling thread until the auth store yields the token, and orEmpty
     * passes a missing token as an empty string. requireNotNull throws if there is no default
     * system.
     */
    private val viewModel: SimplifiedIntegrationViewModel by activityViewModels {
        val session = SessionManager.getInstance().session
        val accessToken = session.authStore.accessToken.blockingGet().get().orEmpty()
        SimplifiedIntegrationViewModel.ViewModelFactory(
            requireActivity().application,
            accessToken,
            session.sessionType,
            requireNotNull(AppHelper.getDefaultSystem()).id
        )
    }

    /**
     * Every subscription is tied to viewLifecycleOwner, so this must run once the view exists (it
     * is called from onViewCreated). The subscriptions are dropped when the view is destroyed.
     */
    private fun observerViewModelEvents() = with(viewModel) {
        // The fade options are built once and reused for the linked-info and start-integration
        // navigations.
        val transitionAnimation = navOptions {
            anim {
                enter = android.R.animator.fade_in
                exit = android.R.animator.fade_out
            }
        }

        linkedIntegrationInfoEvent.observeEvent(viewLifecycleOwner) { menuItem ->
            findNavController()
                .navigate(
                    CombinedIntegrationMenuFragmentDirections.actionCasetaLinkedIntegration(menuItem),
                    transitionAnimation
                )
        }

        // Navigates without transitionAnimation, so this destination uses the default navigation
        // animation.
        selectSceneAndDeviceEvent.observeEvent(viewLifecycleOwner) { menuItem ->
            findNavController()
                .navigate(
                    CombinedIntegrationMenuFragmentDirections.actionHydraLinkedIntegration(menuItem)
                )
        }

        startIntegrationEvent.observeEvent(viewLifecycleOwner) { menuItem ->
            findNavController()
                .navigate(
                    CombinedIntegrationMenuFragmentDirections.actionStartIntegration(menuItem),
                    transitionAnimation
                )
        }

        // Each handled type either launches its own setup or sign-in activity or, for thermostat
        // services, branches on integrationState. true means already linked and offers
        // sign-out/unlink, false starts sign-in. Types not listed fall into the empty else and do
        // nothing.
        specialCaseIntegrationEvent.observeEvent(viewLifecycleOwner) { menuItem ->
            when (menuItem.integrationType) {
                Integrations.IntegrationType.SONOS -> Intent(
                    activity,
                    AddSonosAudioActivity::class.java
                ).also {
                    startActivity(it)
                }

                Integrations.IntegrationType.RING -> {
                    val context = requireActivity().baseContext
                    val intent = RingSetupActivity.newIntent(context)
                    startActivity(intent)
                }

                Integrations.IntegrationType.HONEYWELL ->
                    startActivity(Intent(activity, HoneywellServiceSelectorActivity::class.java))

                Integrations.IntegrationType.NEST -> {
                    if (menuItem.integrationState) {
                        // The positive action runs the full Nest sign-out through
                        // unlinkThermostat. The extra button opens the learn-more page through
                        // WorksWithNestHelper, and the other button only dismisses.
                        baseActivity.showAlertDialog(
                            getString(R.string.btn_title_sign_out),
                            { _, _ ->
                                unlinkThermostat(
                                    NestCompleteSignOutCallable(activity),
                                    getString(R.string.alert_message_nest_logout_failed)
                                )
                            },
                            null,
                            { dialog, _ -> dialog.dismiss() },
                            getString(R.string.alert_option_learn_more),
                            WorksWithNestHelper.getWwnLearnMoreClickListener(activity),
                            null,
                            getString(R.string.alert_message_nest_deprecation_message),
                            false
                        )
                    } else {
                        val nestSignInIntent =
                            Intent(activity, NestSignInActivity::class.java).apply {
                                // Adds a boolean extra to the sign-in intent.
                                putExtra("logout_on_back", true)
                            }
                        startActivity(nestSignInIntent)
                    }
                }

                Integrations.IntegrationType.CARRIER -> {
                    if (menuItem.integrationState) {
                        // Same flow as the Ecobee branch, differing only in service type.
                        // Confirming passes the Carrier service from NetThermostatManager to
                        // NetThermostatSignOutCallable, and the message names the service in
                        // user-facing text.
                        baseActivity.showAlertDialog(
                            getString(R.string.btn_unlink),
                            { _, _ ->
                                unlinkThermostat(
                                    NetThermostatSignOutCallable(
                                        context,
                                        NetThermostatManager.getInstance()
                                            .getServiceByType(NetThermostatManager.NetThermostatServiceType.Carrier)
                                    ),
                                    getString(R.string.alert_message_unlinking_failed)
                                )
                            },
                            getString(R.string.btn_title_cancel),
                            { dialog, _ -> dialog.dismiss() },
                            null,
                            getString(
                                R.string.alert_message_already_logged_in,
                                TextUtils.getUserFacingThermostatServiceName(
                                    requireActivity().applicationContext,
                                    NetThermostatManager.NetThermostatServiceType.Carrier
                                )
                            )
                        )
                    } else {
                        val carrierSignInIntent =
                            Intent(activity, CarrierSignInActivity::class.java)
                        startActivity(carrierSignInIntent)
                    }
                }

                Integrations.IntegrationType.ECOBEE -> {
                    if (menuItem.integrationState) {
                        // Mirrors the Carrier branch but uses the Ecobee service type.
                        baseActivity.showAlertDialog(
                            getString(R.string.btn_unlink),
                            { _, _ ->
                                unlinkThermostat(
                                    NetThermostatSignOutCallable(
                                        context,
                                        NetThermostatManager.getInstance()
                                            .getServiceByType(NetThermostatManager.NetThermostatServiceType.Ecobee)
                                    ),
                                    getString(R.string.alert_message_unlinking_failed)
                                )
                            },
                            getString(R.string.btn_title_cancel),
                            { dialog, _ -> dialog.dismiss() },
                            null,
                            getString(
                                R.string.alert_message_already_logged_in,
                                TextUtils.getUserFacingThermostatServiceName(
                                    requireActivity().applicationContext,
                                    NetThermostatManager.NetThermostatServiceType.Ecobee
                                )
                            )
                        )
                    } else {
                        val ecobeeSignInIntent =
                            Intent(activity, EcobeeSignInActivity::class.java)
                        startActivity(ecobeeSignInIntent)
                    }
                }

                else -> {}
            }
        }

        // Only shows the contractor message. Its button handler does nothing beyond closing the
        // dialog.
        forbiddenIntegrationEvent.observeEvent(viewLifecycleOwner) {
            baseActivity.showAlertDialog(
                { _, _ -> },
                getString(R.string.integrations_menu_contractor_message)
            )
        }
    }

    /**
     * Always hides the progress dialog first. A null message stops there. A non-null id shows an
     * alert whose button finishes the host activity, so an error closes the whole integrations
     * screen.
     */
    private fun onError(@StringRes message: Int?) {
        baseActivity.hideProgressDialog()
        message?.let { id ->
            baseActivity.showAlertDialog({ _, _ -> requireActivity().finish() }, getString(id))
        }
    }

    /**
     * Shows a progress dialog, then runs the callable through TaskComposer, with the completion
     * callback delivered on UI_THREAD_EXECUTOR. abnormalCompletion picks between restarting the
     * menu and showing onFailMessage.
     */
    private fun unlinkThermostat(unlinkCallable: TimedCallable<Void?>?, onFailMessage: String) {
        baseActivity.showProgressDialog(getString(R.string.progress_message_removing_thermostat))
        val unlinkTask = TaskComposer(unlinkCallable)
        unlinkTask.execute({ _, abnormalCompletion ->
            if (!isAdded) return@execute
            baseActivity.hideProgressDialog()
            if (!abnormalCompletion) {
                val combinedActivityIntent = Intent(activity, CombinedIntegrationMenuActivity::class.java)
                // CLEAR_TOP finishes any activities above an existing
                // CombinedIntegrationMenuActivity in the task, so the user lands on a freshly
                // opened menu after unlinking.
                combinedActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(combinedActivityIntent)
            } else {
                baseActivity.showAlertDialog(onFailMessage)
            }
        }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.supportActionBar?.apply {
            title = getString(R.string.header_add_third_party_device_category)
            setDisplayHomeAsUpEnabled(true)
        }
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which matches
            // the fragment's view lifecycle rather than the fragment's own.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val screenData by viewModel.combinedScreenState.observeAsState()

                // Until a Data state arrives (null, Loading or Error), the list renders from an
                // empty result, so nothing is shown instead of stale items.
                val integrationResult = when (val result = screenData) {
                    is ScreenState.Data -> result.data
                    else -> SimplifiedIntegrationViewModel.IntegrationResult(listOf(), null)
                }

                // partition puts items with integrationState true first. For example, [A(true),
                // B(false), C(true)] gives linked [A, C] and unlinked [B], in their original
                // order.
                val (connectedIntegrations, disconnectedIntegrations) = integrationResult.integrations.partition {
                    it.integrationState
                }

                IntegrationList(
                    linked = connectedIntegrations,
                    unlinked = disconnectedIntegrations,
                    onClick = { viewModel.integrationSelected(it) },
                    learnMoreLink = viewModel.getLearnMoreLink(
                        ProductHelper.getProductType(Project.load())
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the list reflects links made or removed in
        // activities launched from here.
        viewModel.reloadCombinedData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This observer handles dialogs only. The Compose content observes the same LiveData
        // separately to draw the list.
        viewModel.combinedScreenState.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Loading -> screenState.message?.apply {
                    baseActivity.showProgressDialog(getString(this))
                }

                is ScreenState.Error -> screenState.error?.apply {
                    onError(this.titleId)
                }

                is ScreenState.Data -> {
                    screenState.data.apply {
                        // Data always clears the progress dialog. A result that still carries an
                        // error string id then goes through onError, even though the list may also
                        // render its integrations.
                        baseActivity.hideProgressDialog()
                        error?.let { onError(it) }
                    }
                }
            }
        }

        // Called after the state observer so both are registered against the same view lifecycle
        // before any event arrives.
        observerViewModelEvents()
    }
}
