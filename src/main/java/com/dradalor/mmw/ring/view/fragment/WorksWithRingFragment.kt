/*
 * Shows the devices reachable through a linked Ring account and lets the user unlink the account,
 * open a device summary, sign in again or launch the Ring app. The fragment creates its view model
 * lazily on first access, then finds its views and sets click listeners in onViewCreated. It
 * observes the view model's screen state to switch between a progress dialog, a problem view with
 * error actions, and the device list. One-shot events from the view model drive navigation,
 * external activities and the outcome of unlinking. The view model is added as a lifecycle
 * observer as the last step.
 */
package com.dradalor.mmw.ring.view.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.cloudthings.ring.RingCloudApiFactory
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.ErrorActionAdapter
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.getIntentForExternalApp
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.ServiceRepo
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.mmw.ring.usecase.presenter.WorksWithRingViewModel
import com.dradalor.mmw.ring.view.adapter.RingDeviceRecyclerAdapter
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration
import com.dradalor.uicomponents.views.ProblemView

class WorksWithRingFragment : BaseFragment() {

    // Builds the repository for the default system using the current session's access token
    private val viewModel by viewModels<WorksWithRingViewModel> {
        // The factory runs the first time viewModel is read. Each requireNotNull throws
        // IllegalArgumentException when there is no default system, no access token or no session
        // DAO. blockingGet waits on the calling thread until the token is available.
        WorksWithRingViewModel.Factory(
            RingRepo(
                RingCloudApiFactory.getApi(
                    requireNotNull(AppHelper.getDefaultSystem()?.id),
                    requireNotNull(
                        SessionManager.getInstance().session.authStore.accessToken.blockingGet()
                            .get()
                    )
                ),
                ServiceRepo(requireContext().applicationContext),
                RingServiceDBDataSource(
                    requireNotNull(DaoHelperHolder.getInstance().session?.ringServiceDao)
                )
            )
        )
    }

    /**
     * These lateinit views are assigned in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var problemView: ProblemView
    private lateinit var ringDeviceContainerView: ViewGroup
    private lateinit var unlinkContainerView: ViewGroup
    private lateinit var tvUnsupportedDevicesInfo: TextView

    private lateinit var ringDeviceRecyclerAdapter: RingDeviceRecyclerAdapter
    private lateinit var errorActionAdapter: ErrorActionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The action bar is shown on each view creation, while its title is set in onResume so it
        // is reapplied whenever this screen returns to the foreground.
        baseActivity.myActionBar.show()

        return layoutInflater.inflate(R.layout.works_with_ring_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        val myActionBar = baseActivity.myActionBar
        myActionBar.title = getString(R.string.device_category_works_with_ring)
        myActionBar.subtitle = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ringDeviceContainerView = view.findViewById(R.id.ring_devices_container)
        unlinkContainerView = view.findViewById(R.id.unlink_container)
        val btnUnlinkRing = view.findViewById<Button>(R.id.btn_unlink_ring)
        val btnLearnMore = view.findViewById<Button>(R.id.btn_learn_more)
        tvUnsupportedDevicesInfo = view.findViewById(R.id.tv_unsupported_ring_devices_info)
        tvUnsupportedDevicesInfo.setOnClickListener { showUnsupportedDevicesInfoPopup() }
        btnUnlinkRing.setOnClickListener { showUnlinkRingConfirmationPopup() }
        btnLearnMore.setOnClickListener {
            val args = WorksWithRingFragmentDirections.actionLearnMore(true)
            findNavController().navigate(args)
        }

        // A Loading state without a message leaves the screen unchanged. An Error state with a
        // null error only hides the progress dialog.
        viewModel.screenState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> state.message?.let {
                    baseActivity.showProgressDialog(getString(it))
                }
                is ScreenState.Error -> {
                    val error = state.error
                    baseActivity.hideProgressDialog()
                    error?.let { showError(it) }
                }
                is ScreenState.Data -> {
                    val data = state.data
                    (requireActivity() as BaseActivity).hideProgressDialog()
                    problemView.visibility = View.GONE
                    ringDeviceContainerView.visibility = View.VISIBLE
                    unlinkContainerView.visibility = View.VISIBLE
                    showUnsupportedDevicesInfo(
                        data.usableDevices.size,
                        data.unsupportedDevicesCount
                    )
                    ringDeviceRecyclerAdapter.setData(data.usableDevices)
                    // setData replaces the whole list, so the full list is redrawn instead of
                    // individual rows.
                    ringDeviceRecyclerAdapter.notifyDataSetChanged()
                }
            }
        }

        viewModel.showHelpEvent.observeEvent(viewLifecycleOwner) {
            startActivity(Intent(context, AboutActivity::class.java))
        }

        // This hides the progress dialog opened by the unlink confirmation. On success the host
        // activity finishes; on failure the user stays on this screen with an alert.
        viewModel.ringUnlinkingResultEvent.observeEvent(viewLifecycleOwner) { success ->
            baseActivity.hideProgressDialog()
            if (success) {
                activity?.finish()
            } else {
                baseActivity.showAlertDialog(getString(R.string.alert_message_unlinking_failed))
            }
        }

        viewModel.signInAgainEvent.observeEvent(viewLifecycleOwner) {
            val args = WorksWithRingFragmentDirections.actionRingSignInAgain()
            findNavController().navigate(args)
        }

        viewModel.showDeviceSummaryEvent.observeEvent(viewLifecycleOwner) { device ->
            val args = WorksWithRingFragmentDirections.actionShowDeviceSummary(device)
            findNavController().navigate(args)
        }

        viewModel.launchRingEvent.observeEvent(viewLifecycleOwner) {
            val intent = requireActivity().getIntentForExternalApp(getString(R.string.ring_package_name))
            startActivity(intent)
        }

        errorActionAdapter = ErrorActionAdapter()

        // The Error branch of the screen-state observer writes to problemView, which is only
        // assigned here, inside this same onViewCreated call.
        problemView = view.findViewById(R.id.problem_view_ring)
        problemView.showErrorIcon(true)
        problemView.setActionAdapter(errorActionAdapter)

        // Tapping a row passes the device to viewModel.onDeviceSelected.
        ringDeviceRecyclerAdapter = RingDeviceRecyclerAdapter(viewModel::onDeviceSelected)
        view.findViewById<RecyclerView>(R.id.recycler_view_ring_devices).run {
            layoutManager = LinearLayoutManager(context).also { layoutManager ->
                CustomDividerItemDecoration(activity, layoutManager.orientation).apply {
                    setFooterDividerEnabled(false)
                    addItemDecoration(this)
                }
            }
            adapter = ringDeviceRecyclerAdapter
            // With nested scrolling off, the list does not scroll on its own inside a scrolling
            // parent.
            isNestedScrollingEnabled = false
        }

        // The observer is added to the fragment's lifecycle, not the view lifecycle, and only
        // after the observers and adapters above are in place.
        lifecycle.addObserver(viewModel)
    }

    /**
     * The title or reason is replaced only when its resource id is non-null; otherwise the text
     * from an earlier error stays. The unlink section keeps its visibility.
     */
    private fun showError(error: ErrorDataModel) {
        error.titleId?.let {
            problemView.setTitle(getString(it))
        }

        error.reasonId?.let {
            problemView.setReason(getString(it))
        }

        errorActionAdapter.setData(error.actions)
        problemView.visibility = View.VISIBLE
        ringDeviceContainerView.visibility = View.GONE
    }

    /**
     * Only the positive button does anything. It shows the unlinking progress dialog before
     * calling unlinkRing, and the ringUnlinkingResultEvent observer hides it again. Cancel has no
     * listener.
     */
    private fun showUnlinkRingConfirmationPopup() {
        baseActivity.showAlertDialog(
            getString(R.string.btn_unlink),
            DialogInterface.OnClickListener { _, _ ->
                baseActivity.showProgressDialog(getString(R.string.progress_message_unlinking))
                viewModel.unlinkRing()
            },
            getString(R.string.btn_title_cancel),
            null,
            null,
            getString(R.string.alert_message_unlinking_warning)
        )
    }

    /**
     * With 3 supported and 2 unsupported devices, lbl_other_unsupported_devices is formatted with
     * 2. With 0 supported and 2 unsupported, lbl_unsupported_devices is used. With 0 unsupported,
     * the label is hidden whatever the supported count.
     */
    private fun showUnsupportedDevicesInfo(supportedDeviceCount: Int, unsupportedDeviceCount: Int) {
        if (unsupportedDeviceCount > 0) {
            tvUnsupportedDevicesInfo.text =
                getString(
                    if (supportedDeviceCount > 0) {
                        R.string.lbl_other_unsupported_devices
                    } else {
                        R.string.lbl_unsupported_devices
                    },
                    unsupportedDeviceCount
                )
            tvUnsupportedDevicesInfo.visibility = View.VISIBLE
        } else {
            tvUnsupportedDevicesInfo.visibility = View.GONE
        }
    }

    /**
     * The label's click listener opens this alert.
     */
    private fun showUnsupportedDevicesInfoPopup() {
        baseActivity.showAlertDialog(getString(R.string.alert_message_ring_devices_supported))
    }
}
