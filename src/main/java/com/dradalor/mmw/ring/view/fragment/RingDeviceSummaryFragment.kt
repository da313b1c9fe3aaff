package com.dradalor.mmw.ring.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.util.toAndroidPair
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.cloudthings.ring.RingCloudApiFactory
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.adapter.ErrorActionAdapter
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.getIntentForExternalApp
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.IntruderDeterrentTriggerAdapter
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.ServiceRepo
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.mmw.ring.usecase.presenter.RingDeviceSummaryViewModel
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.views.ProblemView

class RingDeviceSummaryFragment : BaseFragment() {

    private lateinit var ringDeviceSummaryContainer: ViewGroup
    private lateinit var problemView: ProblemView
    private lateinit var errorActionAdapter: ErrorActionAdapter

    private lateinit var tvGoToRingAppHeader: TextView
    private lateinit var tvTriggerTimeoutHeader: TextView

    private lateinit var adapter: IntruderDeterrentTriggerAdapter

    private val args by navArgs<RingDeviceSummaryFragmentArgs>()

    /**
     * The factory runs on the first access to viewModel, which happens in onCreateView when the
     * adapter binds `viewModel::` references. It blocks on the access token there, and
     * requireNotNull throws if there is no default system, no token or no Ring service DAO.
     */
    private val viewModel by viewModels<RingDeviceSummaryViewModel> {
        val systemId = requireNotNull(AppHelper.getDefaultSystem()?.id)
        val accessToken = requireNotNull(SessionManager.getInstance().session.authStore.accessToken.blockingGet().get())
        RingDeviceSummaryViewModel.Factory(args.ringDevice, RingRepo(RingCloudApiFactory.getApi(systemId, accessToken), ServiceRepo(requireContext().applicationContext), RingServiceDBDataSource(requireNotNull(DaoHelperHolder.getInstance().session?.ringServiceDao))))
    }

    private fun showError(error: ErrorDataModel) {
        // A null id keeps the title or reason already on the problem view.
        error.titleId?.let { problemView.setTitle(getString(it)) }
        error.reasonId?.let { problemView.setReason(getString(it)) }
        errorActionAdapter.data = error.actions
        problemView.visibility = View.VISIBLE
        ringDeviceSummaryContainer.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ring_device_summary, container, false)

        tvGoToRingAppHeader = view.findViewById<TextView>(R.id.tv_configure_lights_link).apply {
            setOnClickListener {
                // The first button opens the Ring app. The second only dismisses the dialog.
                baseActivity.showAlertDialog(getString(R.string.btn_go_to_ring_app),
                    { _, _ ->
                        startActivity(requireActivity().getIntentForExternalApp(getString(R.string.ring_package_name)))
                    },
                    getString(R.string.btn_title_ok),
                    { di, _ -> di.dismiss() },
                    getString(R.string.lbl_lights_dont_turn_on),
                    getString(R.string.alert_message_adjust_in_ring_app)
                )
            }
        }

        tvTriggerTimeoutHeader = view.findViewById(R.id.tv_trigger_timeout)

        ringDeviceSummaryContainer = view.findViewById(R.id.ring_device_summary_container)

        errorActionAdapter = ErrorActionAdapter()
        problemView = view.findViewById<ProblemView>(R.id.problem_view_ring_device_summary).apply {
            showErrorIcon(true)
            this.setActionAdapter(errorActionAdapter)
        }

        view.findViewById<RecyclerView>(R.id.rv_triggers).apply {
            layoutManager = LinearLayoutManager(context)

            // The adapter starts empty. Rows arrive only with the first Data state.
            adapter = IntruderDeterrentTriggerAdapter(
                emptyList(),
                viewModel::onTriggerSelected,
                viewModel::onEnabledChanged,
            )
            // Inside this apply block, `adapter` is the RecyclerView's own property, typed as the
            // base adapter. The cast narrows it, and the qualified `this` stores it in the
            // fragment's field that the Data branch updates.
            this@RingDeviceSummaryFragment.adapter = adapter as IntruderDeterrentTriggerAdapter
        }

        return view
    }

    /**
     * Setting the title in onResume restores it whenever this screen becomes visible again,
     * including on return from the back stack.
     */
    override fun onResume() {
        super.onResume()

        baseActivity.myActionBar.apply {
            title = args.ringDevice.name
            subtitle = args.ringDevice.deviceTypeStringId?.let(::getString)
            // Null restores the theme's default up indicator.
            setHomeAsUpIndicator(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.showHelpEvent.observeEvent(viewLifecycleOwner) {
            startActivity(Intent(context, AboutActivity::class.java))
        }

        viewModel.screenState.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Data -> {
                    val data = screenState.data
                    baseActivity.hideProgressDialog()
                    problemView.visibility = View.GONE
                    ringDeviceSummaryContainer.visibility = View.VISIBLE
                    // The bolded minute value is inserted into the template before the HTML is
                    // parsed, so its markup renders as bold text rather than literal tags.
                    tvTriggerTimeoutHeader.text = HtmlCompat.fromHtml(
                        String.format(
                            getString(R.string.lbl_lights_return_to_original_level),
                            TextUtils.setBoldStyle(getString(R.string.lbl_minute_format, data.triggerTimeout)),
                        ),
                        HtmlCompat.FROM_HTML_MODE_COMPACT,
                    )
                    if (data.showGoToRingHeader) {
                        tvGoToRingAppHeader.text = with(getString(R.string.lbl_lights_dont_turn_on)) {
                            // The whole label is passed as the link text, with no separate target.
                            TextUtils.linkify(this, true, arrayOf((this to null).toAndroidPair()))
                        }
                        tvGoToRingAppHeader.visibility = View.VISIBLE
                    } else {
                        tvGoToRingAppHeader.visibility = View.GONE
                    }
                    // The whole list is replaced and rebound on every Data emission, so there are
                    // no item-level animations.
                    adapter.setData(data.triggers, false)
                    adapter.notifyDataSetChanged()
                }
                is ScreenState.Loading -> {
                    // A Loading state without a message shows no dialog and leaves any dialog that
                    // is already open.
                    screenState.message?.let {
                        baseActivity.showProgressDialog(getString(it))
                    }
                }
                is ScreenState.Error -> {
                    baseActivity.hideProgressDialog()
                    // An Error state with no error only hides the progress dialog. Whichever view
                    // was visible before stays visible.
                    screenState.error?.let {
                        showError(it)
                    }
                }
            }
        }

        viewModel.showAreaSelection.observeEvent(viewLifecycleOwner) {
            // The optional second value is a string resource id. It is resolved here, and stays
            // null when absent.
            findNavController().navigate(
                RingDeviceSummaryFragmentDirections.actionShowAreaSelection(
                    it.first,
                    getString(R.string.lbl_lights_to_turn_on),
                    it.second?.let(::getString),
                )
            )
        }

        viewModel.showTriggerProgramming.observeEvent(viewLifecycleOwner) {
            findNavController().navigate(
                RingDeviceSummaryFragmentDirections.actionShowTriggerProgramming(
                    getString(R.string.lbl_lights_to_turn_on),
                    it.second?.let(::getString),
                    null,
                    it.first,
                )
            )
        }

        // Programming returned from the trigger programming screen
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Pair<TriggerProgramming, String>>("updated_trigger")?.observe(viewLifecycleOwner) { (triggerProgramming) ->
            viewModel.onProgrammingUpdated(triggerProgramming)
        }
    }
}
