/*
 * Edits the assignments of one preset, identified by the href passed in its arguments, through a
 * view model owned by this fragment. The view model pushes the assignment map, which becomes a
 * fresh adapter, along with refresh, alert, save-state and room-picker signals that onViewCreated
 * turns into UI. The user's child selection lives in the adapter. It reaches the view model only
 * through the Done menu item, which saves, or through the back press, which checks for unsaved
 * changes. A successful save or a confirmed discard ends with finish().
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.SonosPresetAssignmentExpandableListAdapter
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.SonosPresetAssignmentsViewModel
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState

private const val SONOS_ROOM_DIALOG_TAG = "sonos_room_dialog"

class SonosPresetAssignmentsFragment : BaseFragment(), OnBackPressListener {

    /**
     * Rebuilt on every map emission; the isInitialized checks in the back and Done handlers guard
     * every use made before the first one.
     */
    private lateinit var sonosPresetAssignmentExpandableListAdapter: SonosPresetAssignmentExpandableListAdapter
    private lateinit var recyclerView: RecyclerView

    /**
     * Built lazily on first access, which happens in onViewCreated, so arguments and context are
     * available; requireArguments throws if the fragment was created without arguments, and a
     * missing key gives the factory a null href.
     */
    private val sonosPresetAssignmentViewModel: SonosPresetAssignmentsViewModel by viewModels {
        val presetHref = requireArguments().getString(PRESET_HREF)
        val _app = requireContext()
        SonosPresetAssignmentsViewModel.SonosPresetAssignmentViewModelFactory(
            _app,
            presetHref
        )
    }

    override fun onBackPressed(): Boolean {
        // The adapter exists only after the first assignmentsMapLiveData emission, so before
        // that the back press is left to the default handling.
        if (!::sonosPresetAssignmentExpandableListAdapter.isInitialized) return false
        val childSelection = sonosPresetAssignmentExpandableListAdapter.childSelection
        sonosPresetAssignmentViewModel.onBackPressClicked(childSelection)
        // Once loaded, consumes the back press; the view model decides whether to close, and signals
        // that through showAlertLiveData.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.fragment_sonos_edit_assignement_type, container, false)
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_done -> {
                // Before the list has loaded, the Done item is still consumed, but nothing is
                // saved.
                if (!::sonosPresetAssignmentExpandableListAdapter.isInitialized) return true
                val childSelection = sonosPresetAssignmentExpandableListAdapter.childSelection
                sonosPresetAssignmentViewModel.saveAssignments(childSelection)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model outlives a recreated activity; its pickers are shown on the current one.
        sonosPresetAssignmentViewModel.context = requireContext()
        super.onViewCreated(view, savedInstanceState)
        val itemDecoration = CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val actionBar = baseActivity.myActionBar
        actionBar.title = getString(R.string.lbl_type_audio)
        // A null indicator makes the action bar fall back to the theme's default up icon.
        actionBar.setHomeAsUpIndicator(null)
        // Needed so the Done item reaches onOptionsItemSelected.
        setHasOptionsMenu(true)

        val headerTextView = view.findViewById<TextView>(R.id.text_header)
        headerTextView.text =
            getString(R.string.lbl_header_assign_preset_assignment_screen)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.addItemDecoration(itemDecoration)

        // Each emission replaces the adapter, so any choices held in the previous adapter's
        // childSelection are dropped.
        sonosPresetAssignmentViewModel.assignmentsMapLiveData.observe(viewLifecycleOwner) { map ->
            sonosPresetAssignmentExpandableListAdapter = SonosPresetAssignmentExpandableListAdapter(baseActivity, map)
            recyclerView.adapter = sonosPresetAssignmentExpandableListAdapter
        }

        sonosPresetAssignmentViewModel.notifyAdapterLiveData.observe(viewLifecycleOwner) {
            // Safe call: a refresh that arrives before the first map has no adapter to notify.
            recyclerView.adapter?.notifyDataSetChanged()
        }

        // Save progress is shown as a progress dialog while loading, then as an alert on error or
        // finish on success.
        sonosPresetAssignmentViewModel.saveScreenState.observeEvent(viewLifecycleOwner, getSaveScreenStateLambda(baseActivity, this))

        sonosPresetAssignmentViewModel.showAlertLiveData.observe(viewLifecycleOwner, getAlertLiveDataObserver(baseActivity, requireContext()))
        // The view model supplies the dialog's choice mode, title, speakers and Done callback, so
        // the picked rooms go straight back to it.
        sonosPresetAssignmentViewModel.showSonosRoomSeletionDialogLiveData.observe(
            viewLifecycleOwner
        ) { model ->
            val sonosRoomsToast =
                SonosRoomSelectionFragment.newInstance(
                    getString(R.string.menu_title_done),
                    model.choiceMode,
                    model.title,
                    model.speakerViewModels,
                    model.doneClickListener
                )
            // Not cancelable, so back presses and outside touches do not dismiss the dialog.
            sonosRoomsToast.isCancelable = false
            sonosRoomsToast.show(parentFragmentManager, "sonos_room_dialog")
        }
    }

    // With unsaved changes the user is asked before discarding them; otherwise the screen closes.
    fun getAlertLiveDataObserver(baseActivity: BaseActivity, context: Context) =
        Observer<Boolean> { isUnSavedChanges ->
            if (isUnSavedChanges) {
                // Cancel only dismisses the alert and keeps the edits; Discard calls finish
                // without saving.
                baseActivity.showAlertDialog(
                    context.getString(R.string.btn_title_cancel),
                    { dialog, _ -> dialog.dismiss() },
                    context.getString(
                        R.string.alert_button_title_discard
                    ), { dialog, which -> finish() }, null,
                    context.getString(R.string.alert_message_discard_changes)
                )
            } else {
                finish()
            }
        }

    /**
     * Loading shows a progress dialog only when it carries a string resource id. Error hides it
     * and shows the error text if there is any, and Data hides it and finishes. A Loading with no
     * message leaves any earlier progress dialog as it was.
     */
    fun getSaveScreenStateLambda(
        activity: BaseActivity,
        baseFragment: BaseFragment
    ): (ScreenState<String, Int, Unit>) -> Unit =
        { screenState: ScreenState<String, Int, Unit> ->
            when (screenState) {
                is ScreenState.Loading -> {
                    screenState.message?.let {
                        activity.showProgressDialog(
                            activity.getString(
                                it
                            )
                        )
                    }
                }
                is ScreenState.Error -> {
                    activity.hideProgressDialog()
                    screenState.error?.let { activity.showAlertDialog(it) }
                }
                is ScreenState.Data -> {
                    activity.hideProgressDialog()
                    baseFragment.finish()
                }
            }
        }

    companion object {
        private const val PRESET_HREF = "preset_href"

        @JvmStatic
        fun newInstance(presetHref: String) = SonosPresetAssignmentsFragment().apply {
            arguments = Bundle().apply {
                putString(PRESET_HREF, presetHref)
            }
        }
    }
}
