/*
 * Lets the user rename one system from the pro dashboard, given that system and the list of place
 * systems. The view model is built on a place repository with two cloud communicators and gets
 * both values. The edit field starts with the current name, and pressing the keyboard's done key
 * sends the typed name to the view model. The view model answers through one-shot events observed
 * here: loading shows a progress dialog, success closes the screen and an error shows an alert.
 * Back presses go to the view model, which replies with a back event or a discard-changes prompt.
 */
package com.dradalor.mmw.prodashboard.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.prodashboard.usecase.presenter.ProDashboardRenameSystemViewModel
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState

class ProDashboardRenameSystemFragment : BaseFragment(), OnBackPressListener {

    companion object {
        @JvmStatic
        fun newInstance(selectedSystem: PlaceSystemDataModel, placeSystems: List<PlaceSystemDataModel>): ProDashboardRenameSystemFragment {
            val fragment = ProDashboardRenameSystemFragment()
            val args = Bundle()
            args.putParcelable("selected_system", selectedSystem)
            args.putParcelableArrayList("place_systems", ArrayList(placeSystems))
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: ProDashboardRenameSystemViewModel
    private lateinit var etSystemName: EditText

    /**
     * Returning true marks every back press as handled, so the screen only closes when the view
     * model emits backEvent or the user confirms discarding. The text is trimmed here, but the
     * done action passes it untrimmed.
     */
    override fun onBackPressed(): Boolean {
        viewModel.handleBackPress(etSystemName.text.toString().trim())
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pro_dashboard_rename_system, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The non-null assertions throw if the fragment was created without the arguments set by
        // newInstance.
        val placeSystem: PlaceSystemDataModel = requireArguments().getParcelable("selected_system")!!
        val placeSystems: ArrayList<PlaceSystemDataModel> = requireArguments().getParcelableArrayList("place_systems")!!
        // The factory's create is called directly rather than through a ViewModelProvider, so each
        // call to onViewCreated builds a new view model.
        viewModel = ProDashboardRenameSystemViewModel.ViewModelFactory(
            PlaceRepo(
                DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL),
                CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
            ), placeSystem, placeSystems
        ).create(ProDashboardRenameSystemViewModel::class.java)
        //ActionBar
        baseActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = placeSystem.name
        }

        etSystemName = view.findViewById(R.id.et_place_system_name)
        etSystemName.setText(placeSystem.name)
        etSystemName.setOnEditorActionListener(mOnEditorActionListener)

        observeScreenStateEvents()
    }

    /**
     * Because this is a property initializer, it is assigned when the fragment is constructed and
     * is therefore set before onViewCreated registers it. Any action other than done returns
     * false, which leaves the default handling in place.
     */
    private val mOnEditorActionListener = TextView.OnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            baseActivity.hideKeyBoard()
            viewModel.validateAndRenameSystem(requireContext().applicationContext, v.text.toString())
            return@OnEditorActionListener true
        }
        false
    }

    private fun observeScreenStateEvents() {
        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        viewModel.renameScreenState.observeEvent(viewLifecycleOwner) { resource ->
            when (resource) {
                is ScreenState.Data -> {
                    baseActivity.hideProgressDialog()
                    finish()
                }
                is ScreenState.Loading -> resource.message?.let { baseActivity.showProgressDialog(baseActivity.getString(it)) }
                is ScreenState.Error -> {
                    baseActivity.hideProgressDialog()
                    resource.error?.let { baseActivity.showAlertDialog(it) }
                }
            }
        }
        viewModel.backEvent.observeEvent(viewLifecycleOwner) { finish() }
        viewModel.discardChangesEvent.observeEvent(viewLifecycleOwner) {
            // The first callback only dismisses the dialog and keeps the edits. The second closes
            // the screen without renaming.
            DiscardChangesDialogFragment.newInstance({ dialog, _ ->
                dialog.dismiss()
            }, { _, _ ->
                finish()
            }).show(requireActivity().supportFragmentManager, LOGGER_TAG)
        }
    }
}
