/*
 * Shows a support-request form in a RecyclerView, checks its inputs and sends a support email with
 * a support file attached. The form view model publishes screen state, warning data and the
 * generated email text. The fragment passes that text to the extraction view model, which reports
 * progress and alerts and then emits an email intent that the fragment launches for a result. A
 * broadcast receiver records in a companion flag that a mail client was opened, and when the email
 * activity returns with that flag set, the app goes back to the landing page with its back stack
 * cleared.
 */
package com.dradalor.mmw.supportfile.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.enums.SupportFileEnum
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.support.TroubleshootingUtils
import com.dradalor.mmw.presenter.SupportExtractionViewModel
import com.dradalor.mmw.supportfile.usecase.presenter.RequiredInputsWarningData
import com.dradalor.mmw.supportfile.usecase.presenter.SupportDetailFormViewModel
import com.dradalor.mmw.supportfile.view.adapter.SupportDetailAdapter
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState

@StabilityInferred(parameters = 0)
class SupportDetailsFragment : BaseFragment() {
    private val args by navArgs<SupportDetailsFragmentArgs>()
    /**
     * Built lazily from the application and the navigation argument's support category, so it must
     * not be accessed before the fragment has its arguments.
     */
    private val mValidationViewModel: SupportDetailFormViewModel by viewModels {
        SupportDetailFormViewModel.ViewModelFactory(requireActivity().application, args.supportCategory)
    }
    /**
     * Assigned only when a Data state arrives; calling updateUIForWarningState before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SupportDetailAdapter

    private val extractionViewModel: SupportExtractionViewModel by viewModels {
        SupportExtractionViewModel.ViewModelFactory(requireContext())
    }

    /**
     * Targeted by the intent passed as mailClientOpenedIntent below, so receiving it marks that
     * the user actually picked a mail client.
     */
    class EmailApplicationReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            // This writes the companion-level flag, so every instance of this fragment shares it.
            emailClientSelected = true
        }
    }

    private fun setRequiredFieldErrorMsgState(visible: Boolean) {
        view?.findViewById<TextView?>(R.id.tv_required_field_error)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * A disabled button is shown only by halving its alpha; the click listener stays attached, so
     * taps still call generateEmail.
     */
    private fun setSendEmailButtonState(enabled: Boolean) {
        view?.findViewById<Button?>(R.id.btn_send_support_email)?.let {
            it.alpha = if (enabled) 1f else 0.5f
        }
    }

    internal fun updateUIForWarningState(warningData: RequiredInputsWarningData) {
        // Keeps the old setting to spot an off-to-on change.
        val previous = adapter.requiredFieldWarningsEnabled
        adapter.requiredFieldWarningsEnabled = warningData.shouldEnableRequiredFieldWarning
        // Rows are rebound only when warnings turn on. For example, false to true calls
        // notifyDataSetChanged, while true to true or true to false leaves rows as they were
        // bound.
        if (warningData.shouldEnableRequiredFieldWarning && !previous) {
            adapter.notifyDataSetChanged()
        }
        setRequiredFieldErrorMsgState(warningData.shouldEnableRequiredFieldWarning)
        setSendEmailButtonState(warningData.shouldEnableSendEmail)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the user backs out without choosing a mail client, the flag stays false and the user
        // remains on this screen.
        if (requestCode == REQUEST_CODE_TROUBLESHOOTING_EMAIL && emailClientSelected) {
            baseActivity.gotoLandingPageWithClearStack(
                Bundle().also {
                    it.putString("move_to_screen", "SplashScreen")
                },
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.support_file_details_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.support_details_recycler_view)
        view.findViewById<Button?>(R.id.btn_send_support_email)?.setOnClickListener {
            // Cleared before each attempt so that a client chosen earlier cannot trigger
            // navigation for this send.
            emailClientSelected = false
            mValidationViewModel.generateEmail()
        }


        mValidationViewModel.screenState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> {
                    state.message?.let { baseActivity.showProgressDialog(getString(it)) }
                }
                is ScreenState.Error -> {
                    // Errors are not shown on this screen
                }
                is ScreenState.Data -> {
                    state.data.let {
                        baseActivity.hideProgressDialog()
                        // Each Data emission builds a new adapter, which replaces the old one
                        // along with its requiredFieldWarningsEnabled value. Edits in the rows go
                        // back through onInputUpdated, and those updates come back as
                        // inputsUpdatedEvent.
                        adapter =
                            SupportDetailAdapter(
                                it.inputs,
                                it.validator,
                                it.hintGenerator,
                                mValidationViewModel::onInputUpdated,
                            )
                        recyclerView.adapter = adapter
                        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                        // Turns off the list's own nested scrolling.
                        recyclerView.isNestedScrollingEnabled = false
                    }
                }
                else -> {
                }
            }
        }

        mValidationViewModel.inputsUpdatedEvent.observeEvent(viewLifecycleOwner) {
            updateUIForWarningState(it)
        }

        // Only the Bridge support file is requested. Recipients come from TroubleshootingUtils,
        // and the generated message becomes the email content.
        mValidationViewModel.emailGeneratedEvent.observeEvent(viewLifecycleOwner) { emailMessage ->
            extractionViewModel.createSupportFileWithParameters(
                selectedFiles = setOf(SupportFileEnum.Bridge),
                emailAddresses = TroubleshootingUtils.getSupportEmailAddressesToSend(context),
                emailData = emailMessage,
                mailClientOpenedIntent = Intent(context, EmailApplicationReceiver::class.java),
            )
        }

        extractionViewModel.progressLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LoadingEvent.HideLoading -> {
                    baseActivity.hideProgressDialog()
                }

                is LoadingEvent.ShowLoading -> {
                    baseActivity.showProgressDialog(getString(event.loadingMessageResId))
                }

                // The progress value can be null, for example before any event is posted, and null
                // is ignored.
                null -> Unit
            }
        }

        extractionViewModel.emailIntentLiveData.observeEvent(viewLifecycleOwner) { intent ->
            if (intent != null) {
                // The request code is checked in onActivityResult to decide whether to leave the
                // screen.
                startActivityForResult(intent, REQUEST_CODE_TROUBLESHOOTING_EMAIL)
            }
        }

        extractionViewModel.alertLiveData.observeEvent(viewLifecycleOwner) { alertModel ->
            if (alertModel != null) {
                val alert = AlertHelper.getAlertFromModel(requireContext(), alertModel)
                alert.show()
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_TROUBLESHOOTING_EMAIL = 1
        /**
         * Static rather than per instance because the receiver is a separate class that cannot
         * reach a fragment instance.
         */
        private var emailClientSelected = false
    }
}
