/*
 * Hosts a Compose popup that drives the processor activation flow. The fragment reads a
 * ProcActivationInfo from its arguments and passes it to an activity-scoped view model in
 * onViewCreated. It then renders that view model's uiState through ActivationPopupLoader. Alert
 * requests from the UI are shown by the hosting activity, and a reported project id switches the
 * app to that system's area hierarchy screen. Instances must come from newInstance so the
 * "activation_flow" argument exists, and the host must be a ProcActivationActivity because several
 * casts depend on it.
 */
package com.dradalor.mmw.activation.procactivation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.dradalor.bridgesetup.helper.LapCommunicator
import com.dradalor.bridgesetup.helper.ProcessorActivationHelper
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.mmw.activation.procactivation.ProcConnectionImpl
import com.dradalor.mmw.activation.procactivation.business.ProcessorActivationViewModel
import com.dradalor.mmw.activation.procactivation.business.ProvisioningViewModel
import com.dradalor.mmw.activation.procactivation.data.model.ProcActivationInfo
import com.dradalor.mmw.activation.procactivation.data.repo.ProcessorActivationRepo
import com.dradalor.mmw.activity.ProcActivationActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.communication.DradalorDeviceTrustProvider
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.presenter.ConnectivitySingleton
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.unifiedbackend.io.SharedIOManager

class ActivationPopupFragment : BaseFragment() {

    /**
     * The view model is scoped to the activity, so this factory lambda runs only when the activity
     * has no such view model yet. Later fragments in the same activity reuse that instance and the
     * repos and helpers it was first built with. Both the disconnect callback and the last factory
     * argument cast the host to ProcActivationActivity, which throws a ClassCastException under
     * any other activity.
     */
    private val processorActivationViewModel by activityViewModels<ProcessorActivationViewModel> {
        ProcessorActivationViewModel.ProcessorActivationViewModelFactory(
            requireActivity().application,
            ProcessorActivationRepo(
                SharedIOManager.getInstance().system.getProcSetupHelper(
                    ProcConnectionImpl(requireContext()) { (activity as ProcActivationActivity).disconnectAndUnsubscribe() } ),
                // Supplies the current session's access token on demand
                { SessionManager.getInstance().getSession().authStore.accessToken.blockingGet().get()!! }
            ),
            ProcessorActivationHelper(
                LapCommunicator(DradalorDeviceTrustProvider(requireContext())),
                CommonUtils.getDeviceSupportID(requireContext())
            ),
            ProvisioningViewModel(
                requireActivity().application,
                PlaceRepo(
                    DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL),
                    CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
                ),
                V2ProvisioningRepo(
                    CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
                )
            ),
            baseActivity as ProcActivationActivity
        )
    }

    /**
     * The getter reads the bundle again on every access. It throws IllegalStateException when the
     * argument is absent, for example if the fragment was constructed directly rather than through
     * newInstance.
     */
    private val procActivationInfo: ProcActivationInfo
        get() = arguments?.getParcelable<ProcActivationInfo>("activation_flow")
            ?: error("Could not find extras identified by activation_flow. Instantiate this fragment using newInstance().")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ActivationTheme {
                    // The first callback ignores a null alert and passes a non-null one to the
                    // activity's dialog. The second receives the project id to switch to.
                    ActivationPopupLoader(
                        processorActivationViewModel.uiState,
                        { alertInfo ->
                            alertInfo?.run { baseActivity.showAlertDialog(this) }
                        },
                        { projectId ->
                            syncProject(projectId)
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity.myActionBar.setTitle("")
        // This runs on every view creation, so a recreated view calls begin again on the shared
        // view model with the same info.
        processorActivationViewModel.begin(procActivationInfo)
    }

    /**
     * Connectivity event registration happens before the switch, and the switch targets the area
     * hierarchy screen of the given system id.
     */
    private fun syncProject(systemId: String) {
        ConnectivitySingleton.instance.registerForEvents()
        baseActivity.switchSystem(systemId, MoveToScreenEnum.AreaHierarchyScreen)
    }

    companion object {
        fun newInstance(activationInfo: ProcActivationInfo): ActivationPopupFragment {
            return ActivationPopupFragment().apply {
                // This key must match the one read by procActivationInfo, or every access to that
                // property throws.
                arguments = bundleOf("activation_flow" to activationInfo)
            }
        }
    }
}
