/*
 * Lets the user edit a trigger's programming with an "effective at night" switch and a
 * multi-select list of zones grouped by area. The view model is built lazily from the default
 * system's Ring cloud API, the session access token, the Ring service DAO and a zone-selection
 * strategy chosen from the project and optional area. Screen-state updates fill the switch and
 * list. The done menu item and the back button both hand the current switch value and zone
 * selection to the view model. Its save and back events write a (programming, areaHref) pair into
 * the previous back stack entry under UPDATED_TRIGGER_KEY before navigating up.
 */
package com.dradalor.mmw.ring.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.cloudthings.ring.RingCloudApiFactory
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.CheckableSectionedZoneRecyclerViewAdapter
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.common.utils.AreaUtils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ServiceRepo
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.mmw.ring.usecase.presenter.TriggerProgrammingViewModel
import com.dradalor.mmw.ring.usecase.strategy.RingZoneSelectionStrategyFactory
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.utils.ViewUtils

class TriggerProgrammingFragment : BaseFragment() {

    /**
     * The factory runs on first access to viewModel, which is onCreateOptionsMenu or onCreateView.
     * A missing default system, access token or Ring DAO makes requireNotNull throw
     * IllegalArgumentException. The token is read with RxJava's blockingGet, so that first access
     * waits on the calling thread until the token is emitted.
     */
    private val viewModel: TriggerProgrammingViewModel by viewModels {
        val systemId = requireNotNull(AppHelper.getDefaultSystem()?.id)

        val ringCloudApi = RingCloudApiFactory.getApi(
            systemId,
            requireNotNull(
                (SessionManager.getInstance()
                    .getSession().authStore.accessToken.blockingGet() as ResultContainer<String>).get()

            )
        )

        val ringRepo = RingRepo(
            ringCloudApi,
            ServiceRepo(requireContext().applicationContext),
            RingServiceDBDataSource(requireNotNull(DaoHelperHolder.getInstance().session?.ringServiceDao))
        )


        TriggerProgrammingViewModel.Factory(
            args.triggerProgramming,
            RingZoneSelectionStrategyFactory().getStrategy(
                requireNotNull(Project.load()),
                if (args.areaHref != null) Area.load(args.areaHref) else null,
                AreaUtils.getAreaNameForOrphanDevices(requireContext().applicationContext),
                AreaRepo(requireContext().applicationContext)
            ),
            ringRepo
        )
    }

    private val args: TriggerProgrammingFragmentArgs by navArgs()

    /**
     * Both lateinit fields are assigned only in onCreateView. The menu handler and the back
     * callback read them, so they must not run before the view exists.
     */
    private lateinit var listAdapter: CheckableSectionedZoneRecyclerViewAdapter
    private lateinit var switchEffectiveAtNight: SwitchCompat


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Enabling the options menu is what makes the framework call onCreateOptionsMenu below.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // When saving is allowed, the up arrow is replaced by a cancel icon tinted with
        // colorPrimary. Otherwise passing null restores the theme's default up indicator.
        if (viewModel.shouldAllowSave()) {
            inflater.inflate(R.menu.save_menu, menu)
            baseActivity.myActionBar.setHomeAsUpIndicator(
                ViewUtils.multiplyWithColorAttribute(
                    activity,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_cancel),
                    R.attr.colorPrimary
                )
            )
        } else {
            baseActivity.myActionBar.setHomeAsUpIndicator(null)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.trigger_programming_fragment, container, false)

        // This code only ever switches the night container to visible. When the view model says
        // no, the layout's own visibility is kept.
        if (viewModel.shouldShowOnlyAtNight()) {
            view.findViewById<LinearLayout>(R.id.effective_at_night_container).visibility =
                View.VISIBLE
        }

        switchEffectiveAtNight = view.findViewById(R.id.switch_effective_at_night)


        // The adapter starts with an empty map. Rows appear only after the first ScreenState.Data
        // arrives.
        listAdapter = CheckableSectionedZoneRecyclerViewAdapter(emptyMap())
        listAdapter.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE)


        view.findViewById<RecyclerView>(R.id.rv_trigger_devices).apply {
            val linearLayoutManager = LinearLayoutManager(context)
            val dividerItemDecoration =
                DividerItemDecoration(context, linearLayoutManager.orientation)
            layoutManager = linearLayoutManager
            addItemDecoration(dividerItemDecoration)
            adapter = listAdapter
            isNestedScrollingEnabled = false
        }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the done item triggers a save. Every item, including home, still falls through to
        // the superclass.
        if (item.itemId == R.id.menu_done) {
            viewModel.saveProgramming(
                switchEffectiveAtNight.isChecked,
                listAdapter.getChildSelection()
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Title and subtitle come from the navigation arguments and are reapplied on every resume,
        // in case another screen changed the shared action bar.
        baseActivity.myActionBar.apply {
            title = args.title
            subtitle = args.subtitle
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        viewModel.screenState.observe(viewLifecycleOwner) {
            // A Loading state without a message leaves the dialog untouched. The Error case does
            // nothing here.
            when (it) {
                is ScreenState.Loading -> it.message?.let { message ->
                    baseActivity.showProgressDialog(getString(message))
                }

                is ScreenState.Error -> Unit
                is ScreenState.Data -> {
                    baseActivity.hideProgressDialog()

                    switchEffectiveAtNight.isChecked = it.data.activateIfSunset
                    listAdapter.setData(it.data.zonesByArea)
                    // After replacing the grouped data, a full refresh is requested because
                    // setData alone is not relied on to notify the list.
                    listAdapter.notifyDataSetChanged()
                }
            }
        }


        // A non-null message is shown first; the result is passed back once it is dismissed
        viewModel.saveEvent.observeEvent(viewLifecycleOwner) { (messageRes, programming) ->
            if (messageRes == null) {
                // With no message, the result is written and the screen pops at once. The pair
                // holds the programming and the area href from the arguments, which may be null.
                findNavController().apply {
                    previousBackStackEntry?.savedStateHandle?.set(
                        UPDATED_TRIGGER_KEY,
                        programming to args.areaHref
                    )
                }.navigateUp()
            } else {
                baseActivity.showAlertDialog(
                    { _: DialogInterface, _: Int ->
                        findNavController().apply {
                            previousBackStackEntry?.savedStateHandle?.set(
                                UPDATED_TRIGGER_KEY,
                                programming to args.areaHref
                            )
                        }.navigateUp()
                    },
                    getString(messageRes)
                )
            }
        }

        viewModel.backEvent.observeEvent(viewLifecycleOwner) {
            // A true first value means there is a programming to return, taken from the pair's
            // second value. A false value leaves without writing any result.
            if (it.first) {
                findNavController().apply {
                    previousBackStackEntry?.savedStateHandle?.set(
                        UPDATED_TRIGGER_KEY,
                        it.second to args.areaHref
                    )
                }.navigateUp()
            } else {
                findNavController().navigateUp()
            }
        }

        viewModel.discardChangesEvent.observeEvent(viewLifecycleOwner) {
            // The first listener just closes the dialog and keeps the user on this screen. The
            // second asks the view model to discard the edits.
            DiscardChangesDialogFragment.newInstance(DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, DialogInterface.OnClickListener { _, _ ->
                viewModel.discardChanges()
            }).show(requireActivity().supportFragmentManager, LOGGER_TAG)
        }


        // The callback is bound to the fragment's lifecycle, not the view's. It takes over every
        // back press while the fragment is started and is never disabled here, so leaving depends
        // on the navigateUp calls in the event observers above.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.handleBackPress(
                switchEffectiveAtNight.isChecked,
                listAdapter.getChildSelection()
            )
        }

    }


    companion object {
        /**
         * The previous screen reads the (programming, areaHref) pair from its saved state handle
         * under this key.
         */
        const val UPDATED_TRIGGER_KEY = "updated_trigger"
    }

}
