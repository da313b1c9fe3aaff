/*
 * Shows the app version and lets the user either send crash logs to support or dismiss the screen
 * and go on with the launch. The support button asks the activity-scoped AppHealthViewModel to
 * resolve the problem. The fragment then observes that model's resolveEvent, and on SubmitLogs it
 * calls sendFeedback on its own SupportExtractionViewModel with the Bridge file type, the support
 * addresses and a subject. That model's live data then drive a progress dialog, launch an email
 * intent and show alerts. All of these are observed with the view lifecycle. The Done menu item
 * ends problem checking instead.
 */
package com.dradalor.mmw.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.SupportFileEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.support.TroubleshootingUtils
import com.dradalor.mmw.presenter.AppHealthViewModel
import com.dradalor.mmw.presenter.SupportExtractionViewModel
import com.dradalor.sharedutils.extension.observeEvent

class CrashHelpFragment : Fragment() {

    /**
     * Shared with the host activity, so calls made here reach every other observer of the same
     * activity-scoped model.
     */
    private val mAppHealthViewModel: AppHealthViewModel by activityViewModels()
    /**
     * Built directly in each onCreateView rather than through a provider, so every new view gets
     * its own fresh instance.
     */
    private lateinit var mSupportExtractionViewModel: SupportExtractionViewModel
    /**
     * Holds at most one dialog; showProgressDialog cancels the previous one before replacing it,
     * and onDestroyView drops it.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LoggingManager.i(LOGGER_TAG, "Fragment attached $this")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.done_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val activity = activity as? AppCompatActivity
        activity?.supportActionBar?.setDisplayShowTitleEnabled(false)
        activity?.supportActionBar?.show()
        val view = inflater.inflate(R.layout.fragment_crash_help, container, false)

        view.findViewById<TextView>(R.id.tv_crash_version).text =
            getString(R.string.tv_version_info, BaseApplication.appVersion)

        view.findViewById<TextView>(R.id.button_crash_support_request).setOnClickListener {
            submitSupportLogs()
        }

        // Without this, onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true)
        val context = requireContext()
        // Must be assigned before the observers below read it, since the field is lateinit.
        mSupportExtractionViewModel = SupportExtractionViewModel(context)

        // Tied to viewLifecycleOwner, so loading updates stop after onDestroyView, which is also
        // when the dialog reference is cleared.
        mSupportExtractionViewModel.progressLiveData.observe(
            viewLifecycleOwner,
            Observer { loadingEvent ->
            if (loadingEvent is LoadingEvent.ShowLoading) {
                showProgressDialog(getString(loadingEvent.loadingMessageResId))
            } else if (loadingEvent is LoadingEvent.HideLoading) {
                hideProgressDialog()
            }
        })

        mSupportExtractionViewModel.emailIntentLiveData.observeEvent(viewLifecycleOwner) { it?.let {
            startActivity(it)
        } }

        mSupportExtractionViewModel.alertLiveData.observeEvent(viewLifecycleOwner) { it?.let {
            AlertHelper.getAlertFromModel(requireContext(), it).show()
        } }

        // The log submission starts here, not in the click handler, because the button only goes
        // through the shared model.
        mAppHealthViewModel.resolveEvent.observeEvent(viewLifecycleOwner) {
            LoggingManager.i(LOGGER_TAG, "Resolving $it")
            when (it) {
                is AppHealthViewModel.AppHealthResolveEvent.SubmitLogs -> {
                    // Only the Bridge support file type is requested for crash reports.
                    val fileEnumTypes = setOf(SupportFileEnum.Bridge)
                    val emailsList = TroubleshootingUtils.getSupportEmailAddressesToSend(this@CrashHelpFragment.context)
                    mSupportExtractionViewModel.sendFeedback("Crash Problems Detected", fileEnumTypes, emailsList)
                }
            }
        }

        return view
    }

    override fun onDestroyView() {
        // Cancels a still-showing dialog before the reference is dropped, so it does not outlive
        // the view.
        hideProgressDialog()
        mProgressDialog = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        LoggingManager.i(LOGGER_TAG, "Fragment detached $this")
    }

    private fun submitSupportLogs() {
        LoggingManager.i(LOGGER_TAG, "Resolving crash problem.")
        // Sends nothing by itself; the work begins when resolveEvent delivers SubmitLogs to the
        // observer set up in onCreateView.
        mAppHealthViewModel.resolveProblemEvent()
    }

    private fun continueLaunch() {
        LoggingManager.i(LOGGER_TAG, "Continuing the launch of the app.")
        mAppHealthViewModel.endProblemChecking()
    }

    private fun hideProgressDialog() {
        // The safe call compared with true treats a null dialog as not showing, so this does
        // nothing before any dialog exists.
        if (mProgressDialog?.isShowing == true) {
            mProgressDialog?.cancel()
        }
    }

    private fun showProgressDialog(message: String) {
        LoggingManager.i(LOGGER_TAG, "Showing alert with message $message")
        mProgressDialog?.cancel()
        mProgressDialog = ProgressDialog.show(requireContext(), null, message)
        // Touches outside the dialog do not dismiss it; it closes on HideLoading, when a newer
        // dialog replaces it, or when the view is destroyed.
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true to mark the item as handled after the shared model is told to end
            // problem checking.
            R.id.menu_done -> {
                continueLaunch()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
