/*
 * Shows an edit screen for one control station, chosen by an href and page index passed in the
 * fragment arguments. The view model is created lazily from those arguments, with callbacks that
 * show or hide the activity's progress dialog on the UI thread. View references are looked up when
 * the view is created. LiveData observers are registered only on the first options-menu creation
 * per view, because the save menu item exists only after inflation. Emitted data binds the name
 * and room views, adds the keypad popover or shows an error, and the view model's back event
 * finishes the activity.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.ControlStationViewModel
import com.dradalor.mmw.controlstationsettings.EditControlStationViewModel
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.presenter.popover.ControlStationPopoverPresenter
import com.dradalor.mmw.view.kmm.BindableEditTextView
import com.dradalor.mmw.view.kmm.MenuItemView
import com.dradalor.mmw.view.kmm.RowView
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.mmw.view.popover.PopoverTemplateView
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.controlstationsettings.data.lag.EditControlStationLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.ref.WeakReference

/**
 * Fragment for editing a control station.
 */
class EditControlStationFragment : BaseFragment() {

    /**
     * The factory runs on first access of viewModel, so a missing "control_station_href" argument
     * throws IllegalArgumentException then. A missing "page_index" falls back to 0. Both dialog
     * callbacks post through runOnUiThread, so the view model may call them from any thread.
     */
    private val viewModel: EditControlStationViewModel by viewModels {
        EditControlStationViewModel.EditControlStationViewModelFactory(
            requireActivity().application,
            requireArguments().getString("control_station_href") ?: throw IllegalArgumentException("Required value was null."),
            requireArguments().getInt("page_index"),
            { message: String ->
                WeakReference(getBaseActivity()).get()?.let { activity ->
                    activity.runOnUiThread { activity.showProgressDialog(message) }
                }
            },
            {
                WeakReference(getBaseActivity()).get()?.let { activity ->
                    activity.runOnUiThread { activity.hideProgressDialog() }
                }
            },
        )
    }

    /**
     * Set when showEditControlStationLiveData emits. While it is null, the home button and system
     * back press do nothing, and a recreated menu leaves the save button unbound.
     */
    private var editControlStationLAG: EditControlStationLAG? = null

    private var saveButton: MenuItemView? = null

    /**
     * Ensures observeDataCallback and observeNavigationCallback run once per view lifecycle.
     * Registering again against the same owner would run each callback twice per emission.
     */
    private var observersRegistered = false

    private var keypadParentContainer: RowView? = null
    private var keypadContainerView: FrameLayout? = null
    private var controlStationNameContainer: RowView? = null
    private var controlStationNameLabel: StringView? = null
    private var editControlStationNameEditText: BindableEditTextView? = null

    private var roomNameContainer: RowView? = null
    private var roomTitleLabel: StringView? = null
    private var roomNameLabel: StringView? = null

    /**
     * Bind the relevant attributes from the provided [EditControlStationLAG] to their
     * respective views.
     */
    private fun bindViewToLAG(editControlStationLAG: EditControlStationLAG) {
        controlStationNameContainer?.bindTo(editControlStationLAG.name)
        roomNameContainer?.bindTo(editControlStationLAG.parentAreaName)

        controlStationNameLabel?.bindTo(editControlStationLAG.name, true)
        editControlStationNameEditText?.bindTo(editControlStationLAG.name)

        roomTitleLabel?.text = L10n.headerAddArea()
        // The title is shown only while the parent area name's access mode includes read. For
        // example, a mode without R sets it to GONE, so it takes no layout space.
        roomTitleLabel?.bindToUpdate(editControlStationLAG.parentAreaName) { view, content ->
            when {
                content.mode.contains(AccessMode.R) -> view.visibility = View.VISIBLE
                else -> view.visibility = View.GONE
            }
        }
        roomNameLabel?.bindTo(editControlStationLAG.parentAreaName)
        // The first time, saveButton is already set, because the observers are registered in
        // onCreateOptionsMenu after the MenuItemView is created.
        saveButton?.bindTo(editControlStationLAG.save)
    }

    private fun observeDataCallback() {
        // Branches on the data callback type. Any type other than the two handled here is only
        // logged.
        viewModel.dataCallback.observe(viewLifecycleOwner) {
            when (it) {
                is EditControlStationViewModel.DataCallback.ShowErrorAlertAndFinish -> {
                    // The error alert's button finishes the whole activity, not just this
                    // fragment.
                    getBaseActivity().showAlertDialog(
                        { _, _ -> getBaseActivity().finish() },
                        getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
                    )
                }
                is EditControlStationViewModel.DataCallback.ShowControlStation -> {
                    showControlStationKeypads(it.controlStation, it.controlStationViewModel)
                }
                else -> {
                    LutLog.d(LOGGER_TAG, "Got unsupported data callback")
                }
            }
        }

        // observeEvent delivers each alert once.
        viewModel.showAlertLiveData.observeEvent(viewLifecycleOwner) { alertStrings ->
            getBaseActivity().showAlertDialog(alertStrings)
        }

        // EditControlStationLAG
        viewModel.showEditControlStationLiveData.observe(viewLifecycleOwner) { editControlStationLAG ->
            this.editControlStationLAG = editControlStationLAG

            bindViewToLAG(editControlStationLAG)
        }
    }

    private fun observeNavigationCallback() {
        // A back request from the screen ends here. The back and home handlers only signal the
        // LAG, and the view model answers through this event.
        viewModel.navigateBackLiveData.observeEvent(viewLifecycleOwner) {
            LutLog.d(LOGGER_TAG, "backEvent received, finishing activity")
            getBaseActivity().finish()
        }
    }

    /**
     * Every call adds another popover view to keypadContainerView. Visibility flags are applied
     * before show(), the edit link is enabled after it, and the parent container is revealed last.
     */
    private fun showControlStationKeypads(controlStation: ControlStation, controlStationViewModel: ControlStationViewModel) {
        val controlStationPopoverPresenter = ControlStationPopoverPresenter(controlStation, controlStationViewModel)
        val controlStationPopoverView = controlStationPopoverPresenter.getView(requireActivity())
        (controlStationPopoverView.view as PopoverTemplateView).setInlayPopoverMargin(0)
        keypadContainerView?.addView(controlStationPopoverView.view)
        controlStationPopoverPresenter.setTitleVisibility(controlStationViewModel.isTitleVisible)
        controlStationPopoverPresenter.setSubtitleVisibility(controlStationViewModel.isSubtitleVisible)
        controlStationPopoverPresenter.setEditLinkVisibility(controlStationViewModel.isEditLinkVisible)
        controlStationPopoverPresenter.setHideCurrentButtonStatus(controlStationViewModel.isHideCurrentButtonStatus)
        controlStationPopoverPresenter.show()
        controlStationPopoverPresenter.editLinkEnabled(controlStationViewModel.isEditModeEnabled)
        keypadParentContainer?.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        // A new MenuItemView is created on every menu inflation, so any earlier binding belongs to
        // the replaced item.
        saveButton = MenuItemView(WeakReference(getBaseActivity()), menu.findItem(R.id.menu_done))

        // On later menu re-creations, observers already exist, so only the new save item is
        // rebound to the current LAG's save attribute.
        if (observersRegistered) {
            editControlStationLAG?.let { saveButton?.bindTo(it.save) }
        } else {
            observersRegistered = true
            observeDataCallback()
            observeNavigationCallback()
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_edit_control_station, container, false)

        keypadContainerView = view.findViewById(R.id.keypad_container)
        // Reset for each new view, so the next onCreateOptionsMenu registers observers against the
        // new viewLifecycleOwner.
        observersRegistered = false

        // Triggers onCreateOptionsMenu, which is where observers are registered.
        setHasOptionsMenu(true)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Save is forwarded to the bound save attribute, then the keyboard is hidden and the
            // name field loses focus.
            item.itemId == R.id.menu_done -> {
                saveButton?.onClick()
                getBaseActivity().hideKeyBoard()
                editControlStationNameEditText?.clearFocus()
            }
            item.itemId == android.R.id.home -> {
                editControlStationLAG?.back?.input(Unit)
            }
        }
        // The super result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keypadParentContainer = view.findViewById(R.id.keypad_parent_container)
        controlStationNameContainer = view.findViewById(R.id.control_station_name_container)
        roomNameContainer = view.findViewById(R.id.room_name_container)
        controlStationNameLabel = view.findViewById(R.id.tv_edit_control_station_name)
        editControlStationNameEditText =
            view.findViewById(R.id.et_edit_control_station_name)
        roomTitleLabel = view.findViewById(R.id.tv_room_title)
        roomNameLabel = view.findViewById(R.id.tv_room_name)

        getBaseActivity().supportActionBar?.let {
            it.show()
            it.title = resources.getString(R.string.lbl_edit)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // The callback is removed with the view lifecycle. It replaces default back handling with
        // the LAG's back input, so the activity finishes only when navigateBackLiveData fires.
        getBaseActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            editControlStationLAG?.back?.input(Unit)
        }

        getBaseActivity().addCancelButton()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment with the given arguments.
         *
         * @return A new instance of fragment
         */
        @JvmStatic
        fun newInstance(controlStationHref: String , currentPageIndex: Int) =
            EditControlStationFragment().apply {
                // These keys must match the ones read by the view model factory.
                arguments = Bundle().apply {
                    putString("control_station_href", controlStationHref)
                    putInt("page_index", currentPageIndex)
                }
            }
    }
}
