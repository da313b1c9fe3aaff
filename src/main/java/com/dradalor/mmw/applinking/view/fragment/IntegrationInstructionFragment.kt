/*
 * Shows the linking instructions for one integration received as a navigation argument, then sends
 * the user onward once they confirm it is linked. onCreateView hides the activity's action bar and
 * inflates the layout. onViewCreated reads the access token and default system, builds a
 * repository and view model from them, and wires the button and the observers. Screen state fills
 * the header, one or two numbered steps and the button, while one-shot events navigate to a
 * linked-integrations destination or show an alert. All of this setup runs only when a token is
 * present.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dradalor.mmw.R
import com.dradalor.mmw.applinking.usecase.presenter.IntegrationInstructionViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState

class IntegrationInstructionFragment : BaseFragment() {

    /**
     * Read lazily from the fragment's arguments bundle on first access, through
     * IntegrationInstructionFragmentArgs.fromBundle.
     */
    private val args: IntegrationInstructionFragmentArgs by navArgs()

    /**
     * Assigned only inside the token branch of onViewCreated. Because it is lateinit, any read
     * before that assignment, or when no token was found, throws.
     */
    private lateinit var viewModel: IntegrationInstructionViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // blockingGet waits on the calling thread until the auth store emits. A null token skips
        // every step inside the let, so no view model, listener or observer is set up.
        val token = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
        token?.let { it ->
            val systemId = requireNotNull(AppHelper.getDefaultSystem()).id
            val repository = IntegrationsMenuRepo(it, systemId)
            val integrationDataModel = args.integrationDataModel
            // The factory's create is called directly, so each call of onViewCreated builds a new
            // view model from this repository and the integration argument.
            viewModel =
                IntegrationInstructionViewModel.ViewModelFactory(repository, integrationDataModel)
                    .create(
                        IntegrationInstructionViewModel::class.java
                    )
            val headerTv = view.findViewById<TextView>(R.id.tv_header)
            val step1Tv = view.findViewById<TextView>(R.id.tv_step1_text)
            val img1View = view.findViewById<ImageView>(R.id.img_view_step1)
            val addedBtn = view.findViewById<View>(R.id.btn_added_integration) as Button
            val step1Header = view.findViewById<TextView>(R.id.tv_step1_header)
            val step2Header = view.findViewById<TextView>(R.id.tv_step2_header)
            val step2Tv = view.findViewById<TextView>(R.id.tv_step2_text)
            val img2View = view.findViewById<ImageView>(R.id.img_view_step2)
            // The click only notifies the view model, which answers through the events observed in
            // observeViewModelEvents.
            addedBtn.setOnClickListener { viewModel.onLinkedIntegrationClicked() }
            // Every observer is tied to viewLifecycleOwner, so it stops when the view is
            // destroyed.
            observeViewModelEvents()
            viewModel.screenState.observe(viewLifecycleOwner, {

                when (it) {
                    is ScreenState.Loading -> {
                        // Loading needs no change on this screen
                    }

                    is ScreenState.Error -> {
                        // The button is hidden, and the alert's click listener finishes the
                        // screen. it.error is a string resource id, and the !! throws if it is
                        // null.
                        addedBtn.visibility = View.GONE
                        baseActivity.showAlertDialog(DialogInterface.OnClickListener { _, _ ->
                            finish()
                        }, getString(it.error!!))
                    }

                    is ScreenState.Data -> {
                        val data = it.data
                        val stepsData = data.stepsData
                        headerTv.text = context?.getString(
                            R.string.third_integration_instruction_header_message,
                            context?.getString(args.integrationDataModel.name)
                        )
                        // The first step is read unconditionally, so an empty stepsData throws
                        // IndexOutOfBoundsException here.
                        step1Tv.text = context?.getString(stepsData.get(0).stepText)
                        img1View.setImageResource(stepsData.get(0).stepIcon)

                        addedBtn.setText(data.buttonText)
                        addedBtn.visibility = View.VISIBLE

                        // Both step headers are set only for two or more steps, numbered 1 and 2
                        // through the format argument. With one step the step 1 header keeps its
                        // layout text and the step 2 header is hidden.
                        if (stepsData.size > 1) {
                            // If stepHeaderText is null, the let is skipped and the header text is
                            // set to null, which clears it.
                            step1Header.text =
                                stepsData.get(0).stepHeaderText?.let { stringRes ->
                                    context?.getString(
                                        stringRes,
                                        1
                                    )
                                }

                            step2Header.text =
                                stepsData.get(1).stepHeaderText?.let { stringRes ->
                                    context?.getString(
                                        stringRes,
                                        2
                                    )
                                }

                            step2Tv.text = context?.getString(stepsData.get(1).stepText)
                            img2View.setImageResource(stepsData.get(1).stepIcon)

                            // The step 2 views are made visible again here because an earlier
                            // one-step state may have set them to GONE.
                            img2View.visibility = View.VISIBLE
                            step2Tv.visibility = View.VISIBLE
                            step2Header.visibility = View.VISIBLE

                        } else {
                            img2View.visibility = View.GONE
                            step2Tv.visibility = View.GONE
                            step2Header.visibility = View.GONE
                        }
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The action bar is hidden each time the view is created; nothing in this class shows it
        // again.
        baseActivity.myActionBar.hide()
        return inflater.inflate(R.layout.fragment_integration_instruction, container, false)
    }

    /**
     * observeEvent delivers each event once. The two navigation events carry the
     * IntegrationDataModel to pass to the next destination.
     */
    private fun observeViewModelEvents() {
        viewModel.linkedIntegrationInfoEvent.observeEvent(
            viewLifecycleOwner
        ) { integrationDataModel: IntegrationDataModel ->
            findNavController().navigate(
                IntegrationInstructionFragmentDirections.actionCasetaLinkedIntegrations(
                    integrationDataModel
                )
            )
        }

        viewModel.selectSceneAndDeviceEvent.observeEvent(
            viewLifecycleOwner
        ) { integrationDataModel: IntegrationDataModel ->
            findNavController().navigate(
                IntegrationInstructionFragmentDirections.actionHydraLinkedIntegrations(
                    integrationDataModel
                )
            )
        }

        // The error carries a format string resource, filled here with the integration's name.
        // Unlike the Error screen state, which finishes the screen on click, no listener is passed
        // here.
        viewModel.loadErrorEvent.observeEvent(
            viewLifecycleOwner
        ) { errorMsgStringRes: Int ->
            baseActivity.showAlertDialog(
                getString(
                    errorMsgStringRes,
                    getString(args.integrationDataModel.name)
                )
            )
        }
    }
}
