/*
 * Shows the selectable rows (area scenes, a custom-programming row and shade zones) for one preset
 * and routes every checkbox change to a ProgrammingSelectionViewModel that is shared at activity
 * scope, sometimes after a confirmation dialog. When the activity's AreaScreenViewModel publishes
 * a selected area, the fragment asks the screen view model to load rows for that area and
 * registers observers that fill the adapter, report errors, or open the next screen. Navigation
 * events lead either to UpdateZonesProgrammingFragment filtered to light control types or to
 * TweakZoneFragment with a model handed over through ApplicationCache. The arguments bundle built
 * by newInstance must be present, and "preset_href" must be non-empty before screenViewModel is
 * first touched.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.AreaSceneSelectionRecyclerAdapter
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.AreaSceneRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.CustomProgrammingRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.ShadeZoneRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.mmw.interfaces.ProgrammingSelectionViewModelListener
import com.dradalor.mmw.presenter.AreaScreenViewModel
import com.dradalor.mmw.presenter.ProgrammingSelectionViewModel
import com.dradalor.mmw.repositories.AreaSceneRepo
import com.dradalor.mmw.repositories.PresetAssignmentRepo
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.extension.observeEvent

import java.util.Collections

@StabilityInferred(parameters = 0)
class UpdateAreaSceneFragment : BaseFragment() {
    private lateinit var areaScenesRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var headerTitle: TextView
    private lateinit var divider: View

    lateinit var adapter: AreaSceneSelectionRecyclerAdapter

    private lateinit var activityViewModel: AreaScreenViewModel

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; the
     * factory lambda runs only when no instance exists yet, and require throws
     * IllegalArgumentException if "preset_href" is null or empty.
     */
    private val screenViewModel: ProgrammingSelectionViewModel by activityViewModels {
        val presetHref = requireArguments().getString("preset_href")
        require(!CommonUtils.isNullOrEmpty(presetHref)) { "No preset provided for $LOGGER_TAG" }

        ProgrammingSelectionViewModel.AreaSceneSelectionViewModelFactory(
            requireActivity().application,
            AreaSceneRepo(requireContext()),
            presetHref!!,
            PresetAssignmentRepo(requireContext())
        )
    }

    /**
     * This function handles the user's interaction to check or uncheck the checkbox of an area scene row
     * @param viewModel it is the view model of the scene row
     * @param isEnabled if its enabled or disabled
     * */
    private fun handleAreaSceneRowChecked(viewModel: AreaSceneRowViewModel, isEnabled: Boolean){
        // The unsupported-programming check comes before the switching check; its dialog has only
        // an OK button, which always reverts the row change through handleAreaSceneRowCancelled.
        if(screenViewModel.shouldShowUnsupportedProgrammingAlert()){
            baseActivity?.showAlertDialog(
                getString(R.string.btn_title_ok),
                { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    screenViewModel.handleAreaSceneRowCancelled(viewModel, isEnabled)
                },
                getString(R.string.alert_title_choosing_area_scene),
                String.format(
                    getString(R.string.alert_message_advanced_programming),
                    getString(R.string.lbl_area_scene)
                )
            )
        }else if(screenViewModel.shouldShowAlertForSwitchingToAreaScene()){
            // Switching to an area scene discards the custom selection, so the user must confirm:
            // Continue applies the check, Cancel dismisses the dialog and reverts the row.
            baseActivity?.showAlertDialog(
                getString(R.string.btn_title_continue),
                { _, _ ->
                    screenViewModel.handleAreaSceneRowChecked(viewModel, isEnabled)
                },
                getString(R.string.btn_title_cancel),
                { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    screenViewModel.handleAreaSceneRowCancelled(viewModel, isEnabled)
                },
                getString(R.string.alert_title_choosing_area_scene),
                getString(R.string.alert_message_delete_custom_selection)
            )
        }else {
            // Neither alert applies, so the check is applied immediately without a dialog.
            screenViewModel.handleAreaSceneRowChecked(viewModel, isEnabled)
        }
    }

    /**
     * This function handles the user's interaction to check or uncheck the custom scene row
     * @param isEnabled if its enabled or disabled
     * */
    private fun handleCustomSelectionCheck(isEnabled: Boolean) {
        // Same confirm-or-revert pattern as the area scene case, here warning that choosing custom
        // selection removes the area scene selection.
        if(screenViewModel.shouldShowAlertForSwitchingToCustomSelection()){
            baseActivity?.showAlertDialog(
                getString(R.string.btn_title_continue),
                { _, _ ->
                    screenViewModel.handleCustomSelectionChecked()
                },
                getString(R.string.btn_title_cancel),
                { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    screenViewModel.handleCustomSelectionCancelled(isEnabled)
                },
                getString(R.string.alert_title_choosing_custom_selection),
                getString(R.string.alert_message_delete_area_scene_selection)
            )
        }else {
            screenViewModel.handleCustomSelectionChecked()
        }
    }

    /**
     * Dispatches adapter callbacks by row type; shade zone rows skip every dialog and go straight
     * to the view model, and any other row type is only logged.
     */
    private fun handleRowCheck(viewModel: ProgrammingSelectionRowViewModel, isEnabled: Boolean) {
        when (viewModel) {
            is AreaSceneRowViewModel -> handleAreaSceneRowChecked(viewModel, isEnabled)
            is CustomProgrammingRowViewModel -> handleCustomSelectionCheck(isEnabled)
            is ShadeZoneRowViewModel -> screenViewModel.handleZoneShadeSelectionChecked(viewModel, isEnabled)
            else -> Log.e(LOGGER_TAG, "Invalid data type for checked row onCheckChanged")
        }
    }


    /**
     * Moves to the zone programming screen, passing the live edit, shared scene and dual action flags and the preset
     */
    fun moveToZoneProgrammingScreen(filterZoneControlTypes: List<ZoneControlTypeEnum>) {
        // Each flag falls back to false when the arguments bundle is absent, and getBoolean itself
        // returns false for a missing key.
        val liveEditStatus = arguments?.getBoolean("live_edit_status") ?: false
        val isSharedScene = arguments?.getBoolean("is_shared_scene") ?: false
        val isDualAction = arguments?.getBoolean("is_dual_action") ?: false
        // The preset href is forwarded as read from the arguments, so it is null here only if the
        // bundle is missing.
        replaceFragment(UpdateZonesProgrammingFragment.newInstance(
            liveEditStatus,
            isSharedScene,
                isDualAction,
                true,
                arguments?.getString("preset_href"),
                filterZoneControlTypes
        ))
    }

    fun moveToZoneSceneScreen(zoneProgrammingModel: ZoneProgrammingModel) {
        val fragment = TweakZoneFragment()
        // The model travels through ApplicationCache under "associated_zone_programming_model"
        // rather than in the bundle, so the receiving fragment must read it from the cache with
        // that same key.
        ApplicationCache.getInstance().put("associated_zone_programming_model", zoneProgrammingModel)
        val bundle = Bundle()
        // Only the live edit flag is forwarded; requireArguments throws IllegalStateException if
        // this fragment has no arguments.
        bundle.putBoolean("live_edit_status", requireArguments().getBoolean("live_edit_status"))
        fragment.arguments = bundle
        replaceFragment(fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true)
        // clear the header view models before handing back navigation to the activity
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Header rows are cleared first because the view model is activity-scoped and
                // would otherwise keep them after this screen closes.
                screenViewModel.clearHeaderViewModels()
                // Disabling the callback before delegating stops the dispatcher from routing the
                // activity's back press into this handler again, which would loop.
                isEnabled = false
                activity?.onBackPressed()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.scene_list_content_view, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the done action that the activity menu otherwise shows on this screen.
        menu.findItem(R.id.menu_done).isVisible = false
        // Passing null restores the theme's default up indicator.
        baseActivity.myActionBar?.setHomeAsUpIndicator(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        areaScenesRecyclerView = view.findViewById(R.id.recycler_view)
        progressBar = view.findViewById(R.id.list_progress_bar)
        // The spinner stays visible until either the header rows or an error event arrives.
        progressBar.visibility = View.VISIBLE
        headerTitle = view.findViewById(R.id.header_title)
        divider = view.findViewById(R.id.view_divider)
        areaScenesRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts with an empty list; rows arrive later through setData once the area's
        // view models load.
        adapter = AreaSceneSelectionRecyclerAdapter(
            requireContext(),
            Collections.emptyList(),
            object : ProgrammingSelectionViewModelListener{
                override fun onCheckChanged(viewModel: ProgrammingSelectionRowViewModel, isEnabled: Boolean) {
                    handleRowCheck(viewModel, isEnabled)
                }

                override fun onTestAreaSceneClicked(viewModel: AreaSceneRowViewModel){
                    // Testing a scene sends only its href to the view model and does not change
                    // any checkbox state.
                    screenViewModel.testAreaScene(viewModel.areaSceneHref)
                }
            }
        )
        areaScenesRecyclerView.adapter = adapter

        // Obtained from the activity so it reflects the area chosen by the host screen.
        activityViewModel =
            ViewModelProviders.of(requireActivity()).get(AreaScreenViewModel::class.java)
        // Runs on every change of the selected area; a null area href leaves the list unloaded.
        activityViewModel.selectedArea.observe(viewLifecycleOwner) {
            val areaHref = it.area.href
            if (areaHref != null) {
                Log.i(LOGGER_TAG, "Updating Area scenes for area ${it.area.href}")
                baseActivity.myActionBar.title = it.area.name
                // Loading is started before the observers below are attached, and the view model
                // exposes the results through them.
                screenViewModel.loadViewModels(areaHref, it)
                // Bound to viewLifecycleOwner, so updates stop once this fragment's view is
                // destroyed.
                screenViewModel.areaHeaderViewModels.observeEvent(viewLifecycleOwner) { viewModels ->
                    progressBar.visibility = View.GONE
                    adapter.setData(viewModels)
                    headerTitle.visibility = View.VISIBLE
                    headerTitle.text = getString(R.string.lbl_select_scenes_info)
                    divider.visibility = View.VISIBLE
                }
                screenViewModel.error.observeEvent(viewLifecycleOwner) { error ->
                    progressBar.visibility = View.GONE
                    // The dialog's click handler calls finish(), so any load error ends this
                    // screen instead of offering a retry.
                    baseActivity?.showAlertDialog(
                        { _, _ ->  // OnClick listener
                            finish()
                        },
                        getString(R.string.timeout_default_message)
                    )
                    Log.e(LOGGER_TAG, "Error loading area scenes", error)
                }

                // Passes every light control type as the filter, so the zone programming screen
                // opened from here lists only light zones.
                screenViewModel.shouldMoveToZoneProgrammingScreen().observeEvent(viewLifecycleOwner) {
                    moveToZoneProgrammingScreen(
                        ZoneHelper.getAllLightControlTypes().toList())
                }

                // Shade zones open the tweak screen with the model supplied by the event.
                screenViewModel.shouldMoveToShadeZoneProgrammingScreen().observeEvent(viewLifecycleOwner) { zoneProgrammingModel ->
                    moveToZoneSceneScreen(zoneProgrammingModel)
                }
            } else {
                // Only logged; the progress bar remains visible because no data or error event
                // will hide it.
                Log.e(LOGGER_TAG, "leaf area href null when creating view")
            }
        }
    }

    companion object  {
        /**
         * Writes all four argument keys that screenViewModel and the navigation methods read; an
         * empty presetHref is accepted here but makes the require check fail on first view model
         * access.
         */
        fun newInstance(liveEditStatus: Boolean, isSharedScene: Boolean, isDualAction: Boolean, presetHref: String): UpdateAreaSceneFragment {
            val fragment = UpdateAreaSceneFragment()
            val bundle = Bundle()
            bundle.putBoolean("live_edit_status", liveEditStatus)
            bundle.putBoolean("is_shared_scene", isSharedScene)
            bundle.putBoolean("is_dual_action", isDualAction)
            bundle.putString("preset_href", presetHref)
            fragment.arguments = bundle
            return fragment
        }
    }
}
