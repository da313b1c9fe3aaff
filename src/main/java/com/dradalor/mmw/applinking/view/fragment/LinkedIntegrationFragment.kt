/*
 * Shows whether one integration is linked and lets the user unlink it. The integration model comes
 * from navigation arguments, and its name resource is used for the action bar title and inside
 * every status text. onViewCreated reads the access token and default system id, builds an
 * IntegrationsMenuRepo and a LinkedIntegrationViewModel, then observes two state streams. One
 * fills three text views; the other shows a progress dialog, an error alert that closes the
 * screen, or relaunches the host activity once unlinking succeeds. The options menu item opens a
 * confirmation dialog whose positive button calls the view model only if it was created.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs

import com.dradalor.mmw.R
import com.dradalor.mmw.applinking.usecase.presenter.LinkedIntegrationViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.sharedutils.helper.ScreenState

class LinkedIntegrationFragment : BaseFragment() {

    /**
     * Read lazily from the fragment arguments through LinkedIntegrationFragmentArgs.fromBundle,
     * which throws if integrationDataModel is absent or null.
     */
    private val args: LinkedIntegrationFragmentArgs by navArgs()
    private lateinit var viewModel: LinkedIntegrationViewModel

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.let {
            // The model's name is a string resource id, so getString resolves it; the same id is
            // formatted into every text on this screen.
            it.title = getString(args.integrationDataModel.name)
            it.setDisplayHomeAsUpEnabled(true)
            // Called only when the activity has a support action bar; without one,
            // onCreateOptionsMenu is never invoked for this fragment and the unlink item cannot be
            // reached.
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.linked_integration_options_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        baseActivity.myActionBar.show()
        return inflater.inflate(R.layout.fragment_linked_integration, container, false)
    }

    /**
     * Returns true only for the unlink item, which marks the click as handled; other items go to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_option_unlink_account -> {
                unlinkIntegration()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything below, including viewModel, is set up only when a token is present;
        // without one, confirming an unlink does nothing.
        val accessToken: String? = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
        if (accessToken != null) {
            // requireNotNull throws IllegalArgumentException when there is no default system, so
            // no repository is built without a system id.
            val systemId = requireNotNull(AppHelper.getDefaultSystem()).id
            val repo = IntegrationsMenuRepo(accessToken, systemId)
            // The factory is called directly rather than through a ViewModelProvider, so each
            // onViewCreated creates a new view model instance.
            viewModel = LinkedIntegrationViewModel.ViewModelFactory(
                repo,
                args.integrationDataModel
            ).create(LinkedIntegrationViewModel::class.java)

            val linkedInfoTextView = view.findViewById<TextView>(R.id.tv_linked_status)
            val linkInfoTextView = view.findViewById<TextView>(R.id.tv_link_info)
            val linkConnectionDetailTextView =
                view.findViewById<TextView>(R.id.tv_link_connection_details)

            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // captured text views are not touched afterwards.
            viewModel.screenState.observe(viewLifecycleOwner) {
                when (it) {
                    is ScreenState.Loading -> {
                        it.message
                    }
                    is ScreenState.Error -> {
                        it.error
                    }
                    is ScreenState.Data -> {
                        val screenData = it.data
                        // linkedStatusText and linkInfoText are format resources that take the
                        // integration's display name as their argument.
                        linkedInfoTextView.text =
                            getString(screenData.linkedStatusText, getString(args.integrationDataModel.name))
                        linkInfoTextView.text =
                            getString(screenData.linkInfoText, getString(args.integrationDataModel.name))
                        // The connection detail is optional; when it is null the text view keeps
                        // whatever text the layout gave it.
                        screenData.linkConnectionDetailText?.let { connectionDetailText ->
                            linkConnectionDetailTextView.text = getString(connectionDetailText)
                        }
                    }
                }
            }

            viewModel.unlinkIntegrationScreenState.observe(viewLifecycleOwner) {
                when (it) {
                    is ScreenState.Loading -> {
                        // The progress dialog is shown only when the Loading state carries a
                        // message resource.
                        it.message?.let { message ->
                            baseActivity.showProgressDialog(getString(message))
                        }
                    }
                    is ScreenState.Error -> {
                        baseActivity.hideProgressDialog()
                        // The error resource is formatted with the integration name, and the !!
                        // throws if an Error state arrives without one; closing the alert calls
                        // finish(), which leaves this screen.
                        baseActivity.showAlertDialog(
                            DialogInterface.OnClickListener { _, _ ->
                                finish()
                            }, getString(it.error!!, getString(args.integrationDataModel.name))
                        )
                    }
                    is ScreenState.Data -> {
                        baseActivity.hideProgressDialog()
                        // Restarts the same activity class; FLAG_ACTIVITY_CLEAR_TOP removes any
                        // activities above an existing instance of it, so the app returns to a
                        // fresh copy of that screen after a successful unlink.
                        val intent = Intent(activity, activity?.javaClass)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    fun unlinkIntegration() {
        val integrationName = getString(args.integrationDataModel.name)
        // The arguments are the positive label and listener, the negative label with no listener,
        // and a message formatted with the name twice to fill both placeholders.
        baseActivity.showAlertDialog(
            getString(R.string.btn_unlink),
            { _, _ ->
                if (::viewModel.isInitialized) {
                    viewModel.onUnlinkIntegrationClicked(baseActivity, args.integrationDataModel)
                }
            },
            getString(R.string.btn_title_cancel),
            null,
            null,
            String.format(
                getString(R.string.alert_message_remove_connection_my_home),
                integrationName, integrationName
            )
        )
    }
}
