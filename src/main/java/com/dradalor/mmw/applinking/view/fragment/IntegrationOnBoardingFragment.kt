/*
 * Shows the onboarding screen for one integration and decides which linking flow to open when the
 * link button is tapped. The view model is built lazily from the session's access token, the
 * default system id, the navigation argument's integration data and the session type. Two LiveData
 * streams, both observed on the view lifecycle, drive the screen: screenState fills the images and
 * texts, and crossSystemProgrammingState either asks the user to confirm or goes straight to
 * startIntegration.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dradalor.mmw.R
import com.dradalor.mmw.applinking.usecase.presenter.IntegrationOnBoardingScreenData
import com.dradalor.mmw.applinking.usecase.presenter.IntegrationOnBoardingViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.sharedutils.helper.ScreenState

class IntegrationOnBoardingFragment : BaseFragment() {
    private val args: IntegrationOnBoardingFragmentArgs by navArgs()

    /**
     * The factory runs on first access of viewModel, which is in onViewCreated. requireNotNull
     * throws if the token or default system is null, and blockingGet waits on the calling thread
     * until the token is available.
     */
    private val viewModel: IntegrationOnBoardingViewModel by viewModels {
        IntegrationOnBoardingViewModel.ViewModelFactory(
            requireNotNull(SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()),
            requireNotNull(AppHelper.getDefaultSystem()).id,
            args.integrationDataModel,
            SessionManager.getInstance().session.sessionType
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        baseActivity.myActionBar.hide()
        val view = inflater.inflate(R.layout.fragment_integration_on_boarding, container, false)
        val btnLink = view.findViewById<View>(R.id.btn_link_integration) as Button
        // In view mode the link button is removed, so no validation or linking can start from this
        // screen.
        if (args.integrationViewMode) {
            btnLink.visibility = View.GONE
        }
        // The result of the check does not come back here; it arrives through the
        // crossSystemProgrammingState observer in onViewCreated.
        btnLink.setOnClickListener { viewModel.validateCrossSystemProgrammingState() }
        return view
    }

    /**
     * integrationName is a string resource id used as the dialog message. Proceed continues to
     * startIntegration, while Cancel pops this screen off the back stack.
     */
    private fun showExistingIntegrationAlert(integrationName: Int) {
        baseActivity.showAlertDialog(
            getString(R.string.btn_title_proceed),
            { _, _ -> startIntegration() },
            getString(R.string.btn_title_cancel),
            { _, _ -> findNavController().navigateUp() },
            null,
            getString(integrationName)
        )
    }

    private fun startIntegration() {
        // Based on flag value, proceeding with App-to-app flow or the instruction flow
        val navController = findNavController()
        // Both destinations receive the same integration data; only this flag chooses between
        // them.
        if (args.integrationDataModel.isAppToAppLinkingEnabled) {
            navController.navigate(
                IntegrationOnBoardingFragmentDirections.actionAppToAppLinking(
                    args.integrationDataModel
                )
            )
        } else {
            navController.navigate(
                IntegrationOnBoardingFragmentDirections.actionIntegrationInstructionDirect(
                    args.integrationDataModel
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewBackground = view.findViewById<ImageView>(R.id.img_view_background)
        val headerImageView = view.findViewById<ImageView>(R.id.img_view_header)
        val headerSubTextView = view.findViewById<TextView>(R.id.tv_sub_header)
        val descriptionTextView = view.findViewById<TextView>(R.id.tv_description)
        val linkTextView = view.findViewById<Button>(R.id.btn_link_integration)
        val dealerFooterTextView = view.findViewById<TextView>(R.id.pro_info_footer)
        viewModel.screenState.observe(viewLifecycleOwner) { state: ScreenState<Int?, Int?, IntegrationOnBoardingScreenData> ->
            if (state is ScreenState.Loading) {
                // No progress indicator while the screen data loads
            } else if (state is ScreenState.Error) {
                // The error is a string resource id. The alert's button calls finish instead of
                // leaving the user on a screen with no content.
                baseActivity.showAlertDialog({ _, _ -> finish() }, getString(state.error!!))
            } else if (state is ScreenState.Data) {
                val integrationOnBoardingPresenter = state.data
                val dealerInfo = integrationOnBoardingPresenter.proInstallerInfo
                // A non-null installer info also hides the link button, even when
                // integrationViewMode is false.
                dealerInfo?.let {
                    dealerFooterTextView.setText(it)
                    dealerFooterTextView.visibility = View.VISIBLE
                    linkTextView.visibility = View.GONE
                }
                viewBackground.setImageResource(integrationOnBoardingPresenter.backgroundImage)
                headerImageView.setImageResource(integrationOnBoardingPresenter.integrationLogo)
                headerSubTextView.setText(integrationOnBoardingPresenter.subHeader)
                descriptionTextView.setText(integrationOnBoardingPresenter.description)
            }
        }
        viewModel.crossSystemProgrammingState.observe(viewLifecycleOwner) { state: ScreenState<Int?, Int?, Int?> ->
            if (state is ScreenState.Loading) {
                // The loading message is a string resource id, so a Loading state must carry a
                // message.
                baseActivity.showProgressDialog(getString(state.message!!))
            } else if (state is ScreenState.Error) {
                // Errors are ignored here
            } else if (state is ScreenState.Data) {
                val crossSystemProgramming = state.data
                baseActivity.hideProgressDialog()
                // A non-null value is the string id of an integration that already exists, which
                // triggers the confirm dialog. For example, an id passed in Data opens the dialog,
                // while null skips the dialog and navigates at once.
                if (crossSystemProgramming != null) {
                    showExistingIntegrationAlert(crossSystemProgramming)
                } else {
                    startIntegration()
                }
            }
        }
    }
}
