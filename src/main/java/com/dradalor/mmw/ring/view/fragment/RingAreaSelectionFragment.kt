/*
 * Shows a lazily loaded area tree for a Ring zone trigger, with a header switch that sets
 * night-only activation, and passes every user action to RingAreaSelectionViewModel. The view
 * model is built from the navigation args and the repositories, and reports back through
 * screenState and one-shot events. A leaf click opens trigger programming, and save writes the
 * result into the previous back stack entry under "updated_trigger" and navigates up. Back and
 * discard events either close the screen or ask for confirmation. Results coming back from the
 * programming screen arrive under the same key in this entry's saved state and go to
 * onProgrammingUpdated.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.dradalor.cloudthings.ring.RingCloudApiFactory
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment
import com.dradalor.mmw.fragment.LazyAreaSelectionFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ServiceRepo
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.mmw.ring.usecase.presenter.RingAreaSelectionViewModel
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState

class RingAreaSelectionFragment : LazyAreaSelectionFragment() {

    // Inflates a fresh header each time and binds the night-only switch from it
    override fun getHeaderView(): View? {
            // Every read inflates a new header and rebinds the switch. The switch stays unset
            // until the base class has read getHeaderView(), so it must not be touched before then.
            val header = layoutInflater.inflate(R.layout.ring_area_selection_header_view, null)
            switchEffectiveAtNight = header.findViewById(R.id.switch_effective_at_night)
            return header
        }

    private lateinit var switchEffectiveAtNight: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        // The strategy, title and subtitle are merged into the existing arguments rather than
        // replacing them, so the navArgs keys stay readable through args.
        val newArgs = LazyAreaSelectionFragment.getArgumentsBundle(
            LazyAreaStrategyEnum.ZoneRing,
            args.title,
            args.subtitle
        )
        if (arguments != null) {
            arguments?.putAll(newArgs)
        } else {
            arguments = newArgs
        }

        // Called only after the arguments are complete, so the base class sees the ZoneRing
        // strategy when it reads them.
        super.onCreate(savedInstanceState)
    }

    /**
     * Kept as a single instance so the Data branch can detach it and attach it again around
     * programmatic isChecked changes.
     */
    private val onlyAtNightChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        viewModel.onToggleOnlyAtNight(isChecked)
    }

    /**
     * Starts false, so Done stays disabled until a Data state arrives with no validation error.
     */
    private var saveEnabled: Boolean = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        baseActivity.addCancelButton()
        // Read each time the menu is rebuilt, which the Data branch triggers through
        // invalidateOptionsMenu.
        menu.findItem(R.id.menu_done).isEnabled = saveEnabled
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            // Only starts the save; the outcome arrives later through saveEvent, and the base
            // handler still runs.
            viewModel.saveProgramming()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onLeafAreaClicked(areaViewModel: NestedAreaViewModel) {
        viewModel.onLeafAreaClicked(areaViewModel.area)
    }

    private val args: RingAreaSelectionFragmentArgs by navArgs()
    /**
     * The factory runs on first access of viewModel. requireNotNull throws
     * IllegalArgumentException if there is no default system, no access token or no ring service
     * DAO session, and blockingGet blocks the calling thread until the token is read.
     */
    private val viewModel: RingAreaSelectionViewModel by viewModels {
        val uid = requireNotNull(AppHelper.getDefaultSystem()?.id)
        val accessToken =
            requireNotNull(SessionManager.getInstance().session.authStore.accessToken.blockingGet().get())
        RingAreaSelectionViewModel.Factory(
            args.triggerProgramming,
            AreaRepo(requireContext().applicationContext),
            RingRepo(
                RingCloudApiFactory.getApi(uid, accessToken),
                ServiceRepo(requireContext().applicationContext),
                RingServiceDBDataSource(requireNotNull(DaoHelperHolder.getInstance().session?.ringServiceDao))
            ),
            requireContext()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Forward on/off toggles to the view model
        switchEffectiveAtNight.setOnCheckedChangeListener(onlyAtNightChangeListener)

        // Observe errors and data loading
        viewModel.screenState.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Loading -> screenState.message?.let { id ->
                    baseActivity.showProgressDialog(getString(id))
                }
                is ScreenState.Error -> {
                }
                is ScreenState.Data -> {
                    val data = screenState.data

                    baseActivity.hideProgressDialog()

                    // Without detaching, setting isChecked from data would fire
                    // onToggleOnlyAtNight as if the user had toggled it.
                    switchEffectiveAtNight.setOnCheckedChangeListener(null)
                    switchEffectiveAtNight.isChecked = data.activateIfSunset
                    switchEffectiveAtNight.setOnCheckedChangeListener(onlyAtNightChangeListener)

                    // saveEnabled is only recomputed when tv_error exists. If it is missing, the
                    // previous value stays. For example, a non-null validationErrorMsg shows the
                    // text and disables Done, while null hides it and enables Done.
                    view?.findViewById<TextView>(R.id.tv_error)?.let { errorTextView ->
                        errorTextView.visibility = View.GONE
                        saveEnabled = true

                        val validationErrorMsg = data.validationErrorMsg
                        if (validationErrorMsg != null) {
                            errorTextView.text = validationErrorMsg
                            errorTextView.visibility = View.VISIBLE
                            saveEnabled = false
                        }
                    }

                    // Makes onCreateOptionsMenu run again so Done reflects the new saveEnabled.
                    activity?.invalidateOptionsMenu()
                }
            }
        }

        //When a leaf area is clicked, navigate to programming fragment
        viewModel.selectLeafArea.observeEvent(viewLifecycleOwner) { (leafArea, programming) ->
            findNavController().navigate(
                RingAreaSelectionFragmentDirections.actionShowTriggerProgramming(
                    leafArea.name,
                    null,
                    leafArea.href,
                    programming
                )
            )
        }

        viewModel.saveEvent.observeEvent(viewLifecycleOwner) { (titleResId, updatedTrigger) ->
            fun updateAndNavigateUp(): Boolean {
                // Writes to the previous entry, not this one, pairing the trigger with a null
                // second element.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "updated_trigger",
                    updatedTrigger to null
                )
                return findNavController().navigateUp()
            }

            // A null titleResId stores the trigger and leaves at once. Otherwise the user must
            // confirm an alert titled with that string first.
            if (titleResId == null) updateAndNavigateUp()
            else baseActivity.showAlertDialog(
                { _, _ -> updateAndNavigateUp() },
                getString(titleResId)
            )
        }

        viewModel.backEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        viewModel.discardChangesEvent.observeEvent(viewLifecycleOwner) {
            // The first listener only dismisses the dialog. The second asks the view model to
            // discard changes.
            DiscardChangesDialogFragment.newInstance(
                { dialog, _ -> dialog.dismiss() },
                { _, _ -> viewModel.discardChanges() },
            ).show(requireActivity().supportFragmentManager, LOGGER_TAG)
        }

        // Tied to this fragment's view lifecycle. Back presses go to the view model, which decides
        // between backEvent and discardChangesEvent.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.handleBackPress()
        }

        // Receives what the programming screen stores in this entry's saved state. LiveData
        // redelivers its last value to each new view, so onProgrammingUpdated can receive the same
        // pair again after the view is recreated. requireNotNull throws if the id is null.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Pair<TriggerProgramming, String?>>("updated_trigger")
            ?.observe(viewLifecycleOwner) { (programming, id) ->
                viewModel.onProgrammingUpdated(programming, requireNotNull(id))
            }
    }
}
