/*
 * Shows one editing screen for the occupied and unoccupied schedules of the occupancy group named
 * by the "occupancy_group_href" argument. Each schedule sits in an expandable row whose header
 * shows the section title, icon and a time-span summary, with a schedule editor as its child. The
 * view model publishes screen states, and each Data state fills both row holders. The done menu
 * item and the back button both build an EditOccupancyScheduleData from the holders' current
 * editor data and pass it to the view model. Its save and back events then finish the activity,
 * show an error alert or ask whether to discard changes.
 */
package com.dradalor.mmw.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.EditOccupancyScheduleData
import com.dradalor.mmw.presenter.EditOccupancyScheduleViewModel
import com.dradalor.mmw.presenter.ScheduleEditorData
import com.dradalor.mmw.repositories.OccupancyGroupRepo
import com.dradalor.mmw.view.TextLeftTextRightView
import com.dradalor.mmw.view.scheduleeditor.ScheduleEditorView
import com.dradalor.mmw.view.scheduleeditor.TimeSpanTypeEnum
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.ExpandableView

class EditOccupancyScheduleFragment : BaseFragment(), OnBackPressListener {

    /**
     * The factory runs lazily on first access to viewModel. requireNotNull throws if the href
     * argument is absent, so the fragment must be built through newInstance or given the same key.
     */
    private val viewModel by viewModels<EditOccupancyScheduleViewModel> {
        EditOccupancyScheduleViewModel.Factory(
            requireContext(),
            requireNotNull(requireArguments().getString("occupancy_group_href")),
            OccupancyGroupRepo(
                LeapResourceDataSource(requireContext().applicationContext)
            )
        )
    }

    /**
     * Both holders are assigned in onCreateView. The back press and menu handlers read them, so
     * those paths rely on the view having been created first.
     */
    private lateinit var occupiedScheduleRowHolder: ScheduleRowHolder
    private lateinit var unoccupiedScheduleRowHolder: ScheduleRowHolder

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this flag, onCreateOptionsMenu is never called and the done item never appears.
        setHasOptionsMenu(true)
    }

    override fun onBackPressed(): Boolean {
        viewModel.handleBackPress(
            EditOccupancyScheduleData(occupiedScheduleRowHolder.updatedData, unoccupiedScheduleRowHolder.updatedData)
        )
        // Returning true consumes the back press. Whether the activity closes is decided later by
        // the backEvent observer.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This inflates with the fragment's own layoutInflater property rather than the inflater
        // parameter. attachToRoot is false because the fragment manager adds the returned view
        // itself.
        val view = layoutInflater.inflate(
            R.layout.edit_occupancy_schedule_fragment,
            container,
            false
        )

        val occupiedView: ExpandableView = view.findViewById(R.id.view_occupied_schedule)
        val unoccupiedView: ExpandableView = view.findViewById(R.id.view_unoccupied_schedule)

        occupiedScheduleRowHolder = ScheduleRowHolder(occupiedView)
        unoccupiedScheduleRowHolder = ScheduleRowHolder(unoccupiedView)

        // Both listeners pass this same two-item list, so the helper always sees both rows
        // whichever one was toggled.
        val expandableViews = listOf(occupiedView, unoccupiedView)

        occupiedView.setOnExpandCollapseListener { view ->
            ViewUtils.handleSingleExpandOnly(view, expandableViews)
        }
        unoccupiedView.setOnExpandCollapseListener { view ->
            ViewUtils.handleSingleExpandOnly(view, expandableViews)
        }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            viewModel.save(
                EditOccupancyScheduleData(occupiedScheduleRowHolder.updatedData, unoccupiedScheduleRowHolder.updatedData)
            )
        }
        // The base result is returned even when the done item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        with(baseActivity.myActionBar) {
            setTitle(getString(R.string.title_active_hours))
            // If newInstance received a null areaName, the subtitle is set to null.
            setSubtitle(arguments?.getString("area_name"))
        }
        baseActivity.addCancelButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading shows a progress dialog only when it carries a string resource id. Error states
        // are ignored here because save failures arrive through saveEvent instead.
        viewModel.screenState.observe(viewLifecycleOwner, object : Observer<ScreenState<ErrorDataModel, Int, EditOccupancyScheduleData>> {
            override fun onChanged(screenState: ScreenState<ErrorDataModel, Int, EditOccupancyScheduleData>) {
                when (screenState) {
                    is ScreenState.Loading -> {
                        val message = screenState.message
                        if (message != null) {
                            baseActivity.showProgressDialog(getString(message))
                        }
                    }
                    is ScreenState.Error -> {
                        // error message in save result
                    }
                    is ScreenState.Data -> {
                        val screenData = screenState.data

                        // The progress dialog shown for Loading is closed before the rows are
                        // refilled with the new data.
                        baseActivity.hideProgressDialog()
                        occupiedScheduleRowHolder.setData(screenData.occupiedSchedule)
                        unoccupiedScheduleRowHolder.setData(screenData.unoccupiedSchedule)
                    }
                }
            }
        })
        // Either.Right means the save succeeded, so the activity returns RESULT_OK and finishes.
        // Either.Left carries a pair of string resources: an optional title and a message. These
        // are shown in an alert and the screen stays open. Any other value just finishes the
        // activity.
        viewModel.saveEvent.observeEvent(viewLifecycleOwner) { result ->
            baseActivity.hideProgressDialog()
            if (result is Either.Right) {
                baseActivity.setResult(Activity.RESULT_OK)
                baseActivity.finish()
            } else if (result is Either.Left) {
                val (title, message) = result.a
                baseActivity.showAlertDialog(if (title != null) getString(title) else null, getString(message))
            } else {
                baseActivity.finish()
            }
        }

        viewModel.backEvent.observeEvent(viewLifecycleOwner) { hasChanges ->
            if (hasChanges) {
                // The positive button only dismisses the dialog, so the user keeps editing. The
                // negative button hands the decision back to the view model through
                // discardChanges.
                val pBtnListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                val nBtnListener = DialogInterface.OnClickListener { _, _ -> viewModel.discardChanges() }
                val dialog = DiscardChangesDialogFragment.newInstance(pBtnListener, nBtnListener)
                dialog.show(requireActivity().supportFragmentManager, LOGGER_TAG)
            } else {
                baseActivity.finish()
            }
        }
    }

    /**
     * Builds the header view and the editor view for one ExpandableView and fills them from
     * ScheduleEditorData. The expandable view's context is cast to Activity both here and in
     * setData, so it must be an Activity context.
     */
    private class ScheduleRowHolder(scheduleExpandableView: ExpandableView) {

        private val viewGroupSchedule: TextLeftTextRightView = TextLeftTextRightView(scheduleExpandableView.context)
        private val scheduleEditorView: ScheduleEditorView

        /**
         * This is read from the editor on every access, so it reflects edits made since the last
         * setData.
         */
        val updatedData: ScheduleEditorData
            get() = scheduleEditorView.getUpdatedData()

        /**
         * Each call replaces the editor click listener. The header summary is therefore always
         * formatted with the strategy from the most recently set data.
         */
        fun setData(scheduleEditorData: ScheduleEditorData) {
            val context = viewGroupSchedule.context
            viewGroupSchedule.setTitle(scheduleEditorData.sectionTitle)
            viewGroupSchedule.leftView.setCompoundDrawablesWithIntrinsicBounds(
                context.getDrawable(scheduleEditorData.sectionIcon)?.apply {
                    setTint(ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.textColorPrimary))
                },
                null,
                null,
                null
            )
            scheduleEditorView.setData(scheduleEditorData)
            viewGroupSchedule.rightView.text = scheduleEditorData.timeSpanStringStrategy.asString(scheduleEditorData.selectedTimeSpanType)
            scheduleEditorView.setOnEditorClickListener(object : ScheduleEditorView.ScheduleEditorListener {
                override fun onEditorClick(timeSpanTypeEnum: TimeSpanTypeEnum) {
                    // This keeps the header summary in step with the time-span type the user just
                    // picked in the editor.
                    viewGroupSchedule.rightView.text = scheduleEditorData.timeSpanStringStrategy.asString(timeSpanTypeEnum)
                }
            })
        }

        /**
         * viewGroupSchedule's initializer runs before this block because it is declared earlier,
         * so it is ready for styling here. scheduleEditorView, a val, is assigned once, only in
         * this block.
         */
        init {
            val context: Context = scheduleExpandableView.context
            scheduleExpandableView.setDividerVisibility(false)
            viewGroupSchedule.apply {
                val screenMargin = context.resources.getDimensionPixelOffset(R.dimen.screen_margin)
                val mediumLargeMargin = context.resources.getDimensionPixelOffset(R.dimen.medium_large)
                setLayoutPadding(screenMargin, mediumLargeMargin, screenMargin, mediumLargeMargin)
                leftView.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.small)
                setRightTextColor(ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.colorAccent))
                // This gives the title side 65% of the row width and the time-span summary 35%.
                setWeight(0.65f, 0.35f)
            }

            scheduleExpandableView.apply {
                setGroupView(viewGroupSchedule)
                setIndicatorEnabled(false)
            }
            scheduleEditorView = ScheduleEditorView(context = context)

            // The group view is set before the child view, so the header and the editor are both
            // attached by the time the holder is constructed.
            scheduleExpandableView.setChildView(scheduleEditorView)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(areaName: String?, occupancyGroupHref: String) = EditOccupancyScheduleFragment().apply {
            arguments = Bundle().apply {
                putString("area_name", areaName)
                putString("occupancy_group_href", occupancyGroupHref)
            }
        }
    }
}
