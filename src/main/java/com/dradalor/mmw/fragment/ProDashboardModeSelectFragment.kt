/*
 * Lists professional-mode options in a RecyclerView and passes the user's pick to a presenter,
 * which answers through the contract's view methods by filling the list or asking for a move. The
 * starting mode arrives as an enum-name string in the fragment arguments and is parsed in
 * onCreateView before the presenter is built and given this view. Moves go three ways: the
 * activity-scoped ProfileHelperViewModel handles contractor mode and sign-in,
 * ProDashboardNavigationViewModel handles back, and the rest start activities or show a dialog.
 * The presenter is stopped in onStop.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BleOOBActivity
import com.dradalor.mmw.activity.FileImportExportActivity
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.viewpresentercontract.ProDashboardModeSelectContract
import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter
import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter.ProModeOptionEnum
import com.dradalor.mmw.presenter.ProfileHelperViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.TitleSubtitleView

class ProDashboardModeSelectFragment : BaseFragment(),
    ProDashboardModeSelectContract.View,
    AdapterView.OnItemClickListener,
    OnBackPressListener {

    companion object {
        @JvmField
        val TAG = ProDashboardModeSelectFragment::class.java.canonicalName

        private const val EXTRA_PRO_DASHBOARD_MODE = "pro_dashboard_mode"

        @JvmStatic
        fun newInstance(proDashboardMode: String?): ProDashboardModeSelectFragment {
            // A null mode is stored as-is and later yields no current mode.
            val args = Bundle().apply { putString(EXTRA_PRO_DASHBOARD_MODE, proDashboardMode) }
            return ProDashboardModeSelectFragment().apply { arguments = args }
        }
    }

    private lateinit var presenter: ProDashboardModeSelectPresenter

    private lateinit var profileHelperViewModel: ProfileHelperViewModel

    private val navigationViewModel: ProDashboardNavigationViewModel by activityViewModels()

    private lateinit var recyclerView: RecyclerView
    private val modeSelectAdapter = ModeSelectAdapter()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_prodashboard_modeselection, container, false)
        recyclerView = view.findViewById(R.id.modeselection_recyclerview)
        recyclerView.apply {
            layoutManager = context.run { LinearLayoutManager(this) }
            addItemDecoration(CustomDividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
            adapter = modeSelectAdapter
        }

        val savedMode = arguments?.getString(EXTRA_PRO_DASHBOARD_MODE)
        // valueOf needs the exact name of a ProModeOptionEnum constant and throws
        // IllegalArgumentException for any other string, so callers must pass an enum name or
        // null.
        val currentMode = if (savedMode != null ) ProModeOptionEnum.valueOf(savedMode) else null
        // Scoped to the activity, so this fragment shares the same ProfileHelperViewModel instance
        // with anything else in that activity that asks for it.
        profileHelperViewModel = ViewModelProviders.of(requireActivity()).get(ProfileHelperViewModel::class.java)
        presenter = ProDashboardModeSelectPresenter(currentMode)
        presenter.present(this)
        modeSelectAdapter.setOnItemClickListener(this)
        return view
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter is the source of the listed items, so the clicked position maps straight to
        // the option bound there; the non-null assertion throws if getItem returns null.
        val opt : ProModeOptionEnum? = modeSelectAdapter.getItem(position)
        presenter.onModeSelected(opt!!)
    }

    override fun onResume() {
        super.onResume()
        baseActivity.myActionBar.setTitle(R.string.btn_title_professional)
        baseActivity.myActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onStop() {
        // The presenter is stopped before the base class's onStop runs.
        presenter.stop()
        super.onStop()
    }

    private inner class ModeSelectAdapter : BaseRecyclerViewAdapter<CommonViewHolder, ProModeOptionEnum>() {
        /**
         * Binding is delegated to bind, which writes only title and description onto the row.
         */
        override fun onBindViewHolderOverload(holder: CommonViewHolder, item: ProModeOptionEnum, position: Int) = bind(holder, item)

        override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            return TitleSubtitleView(parent.context).run {
                // An unlimited line count lets long descriptions wrap in full instead of being cut
                // off.
                setSubTitle1MaxLines(Int.MAX_VALUE)
                CommonViewHolder(this)
            }
        }

        private fun bind(holder: CommonViewHolder, proModeSelectable: ProModeOptionEnum) {
            (holder.itemView as TitleSubtitleView).run {
                setTitle(proModeSelectable.title)
                setSubtitle1(proModeSelectable.description)
            }
        }
    }

    override fun showProModeOptions(listableItems: List<ProModeOptionEnum>) {
        modeSelectAdapter.setData(listableItems)
    }

    override fun moveToContractorMode() {
        profileHelperViewModel.moveToContractorMode()
    }

    override fun moveToActivateKetraDevices() {
        // Without Bluetooth support an error dialog is shown instead of opening the import/export
        // screen.
        if (Utils.checkDeviceForBluetoothSupport(recyclerView.context))
            startActivity(FileImportExportActivity.newIntent(recyclerView.context, true))
        else
            baseActivity.showAlertDialog(getString(R.string.alert_title_error),
                getString(R.string.alert_message_bluetooth_not_supported))

    }

    override fun moveToResetKetraDevices() {

        // The troubleshooting link label is formatted into the warning text, and linkify then
        // pairs that same label with its URL so the label becomes a tappable link.
        val subTextWithLink = getString(R.string.lbl_oob_warning_popup_device_text,
            getString(R.string.lbl_oob_troubleshooting_link))
        val msgSpannable = TextUtils.linkify(subTextWithLink, true, Pair(getString(R.string.lbl_oob_troubleshooting_link),  getString(R.string.oob_troubleshooting_url)))

        // Confirming starts BleOOBActivity; the cancel button gets no listener of its own.
        baseActivity.showAlertDialog(getString(R.string.btn_oob_warning_continue),
            { _, _ -> startActivity(BleOOBActivity.newIntent(baseActivity)) },
            getString(R.string.btn_oob_warning_cancel),
            null,
            getString(R.string.lbl_oob_warning_popup_title),
            msgSpannable,
            true)

    }

    override fun moveToSignIn() {
        profileHelperViewModel.moveToSignIn()
    }

    /**
     * Always returns true, so the back press counts as handled here and the ExitApp event is sent
     * instead of popping back.
     */
    override fun onBackPressed(): Boolean {
        navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.ExitApp)
        return true
    }
}
