/*
 * Turns grouped schedule view models into RecyclerView rows of four kinds: a collapsible
 * time-clock group header, a schedule event row, an add-schedule row and a header row with an
 * icon. getItemViewType maps each item's class to one of the companion constants. getViewHolder
 * builds the matching view for that constant, and onBindViewHolderOverload casts both the item and
 * the view back to those types and attaches click and switch handlers. The handlers read the three
 * nullable listener fields only when a click happens, so a listener set after binding is still the
 * one called. The options menu on group rows appears only when timeClockStatusFeatureCheck is
 * satisfied.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel
import com.dradalor.mmw.interfaces.ScheduleViewModelListener
import com.dradalor.mmw.view.ScheduleRowView
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.uicomponents.views.TitleSubtitleView
import com.dradalor.unifiedbackend.feature.IFeatureCheck

class SchedulesExpandableRecyclerAdapter(
    private val context: Context,
    list: List<GroupViewModel<SchedulesExpandableViewModel>>,
    private val timeClockStatusFeatureCheck: IFeatureCheck
) : BaseExpandableRecyclerAdapter<CommonViewHolder, BaseExpandableRecyclerAdapter.GroupViewModel<SchedulesExpandableViewModel>>(
    list
) {
    /**
     * Receives row clicks, switch changes and test-event taps from event, add and header rows;
     * while null, those interactions are ignored.
     */
    private var onScheduleViewModelListener: ScheduleViewModelListener? = null
    /**
     * Called when a group view reports an expand or collapse; it is forwarded from each bound
     * ExpandableView.
     */
    private var onExpandCollapseListener: OnViewExpandCollapseListener? = null
    /**
     * Called with the group's view model when the enable/disable button in a group's options menu
     * is tapped.
     */
    private var onScheduleGroupEnableToggledListener: ((SchedulesExpandableViewModel.ScheduleGroupRowViewModel) -> Unit)? =
        null
    /**
     * Read once from the adapter context and used as left and right padding, with zero top and
     * bottom, for the three header-style views.
     */
    private val smallPadding: Int = context.resources.getDimensionPixelSize(R.dimen.small)

    /**
     * View-type ids; getItemViewType, getViewHolder and onBindViewHolderOverload must agree on
     * them.
     */
    companion object {
        private const val TIMECLOCK_ENTITY = 0
        private const val TIMECLOCK_EVENT_ENTITY = 1
        private const val ADD_TIMECLOCK_ENTITY = 2
        private const val NLO_ENTITY = 3
    }

    /**
     * Items count as the same when they are equal, or when they share a class, expansion state and
     * child count. For example, two collapsed groups of the same class with 3 children each match
     * even if their titles differ. Two items whose children are both null also match, because null
     * == null.
     */
    @VisibleForTesting
    override fun areItemsTheSame(
        oldItem: GroupViewModel<SchedulesExpandableViewModel>,
        newItem: GroupViewModel<SchedulesExpandableViewModel>?
    ): Boolean {
        if (oldItem == newItem) return true
        return when {
            newItem == null -> false
            oldItem::class.java == newItem::class.java
                    && oldItem.isExpanded == newItem.isExpanded
                    && oldItem.children?.size == newItem.children?.size -> true

            else -> false
        }
    }

    /**
     * Builds a view for one row kind. Type 1 (event rows) takes the else branch.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return when (viewType) {
            TIMECLOCK_ENTITY -> {
                // The subtitle is preset to the disabled label but hidden; binding shows it only
                // for groups that are not enabled.
                val groupView = TitleSubtitleView(parent.context).apply {
                    setSubtitle1(R.string.lbl_disabled)
                    setSubtitle1Visibility(View.GONE)
                    setDividerVisibility(View.GONE)
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    minimumHeight = context.resources.getDimensionPixelSize(R.dimen.quad_extra_large)
                    setContainerPadding(
                        smallPadding,
                        0,
                        smallPadding,
                        0
                    )
                }
                val expandableRecyclerView = ExpandableView(parent.context).apply {
                    setGroupView(groupView)
                    setDividerVisibility(false)
                    setAnimationEnabled(false)
                    // The menu layout supplies btn_menu_enable, which binding later looks up
                    // through findViewById on the ExpandableView.
                    setMenuLayout(
                        View.inflate(context, R.layout.timeclock_menu_layout, null)
                    )
                }
                CommonViewHolder(expandableRecyclerView)
            }

            ADD_TIMECLOCK_ENTITY -> {
                val titleSubtitleView = TitleSubtitleView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setContainerPadding(
                        smallPadding,
                        0,
                        smallPadding,
                        0
                    )
                }
                CommonViewHolder(titleSubtitleView)
            }

            NLO_ENTITY -> {
                val titleSubtitleView = TitleSubtitleView(context, null).apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setContainerPadding(
                        smallPadding,
                                 0,
                        smallPadding,
                        0
                    )
                }
                CommonViewHolder(titleSubtitleView)
            }

            else -> {
                // Event rows, and any type id not listed above, get a ScheduleRowView.
                val scheduleRowView = ScheduleRowView(parent.context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                CommonViewHolder(scheduleRowView)
            }
        }
    }

    /**
     * Binds by view type. Every branch casts the item to one exact view-model class, so each item
     * must be the class that getItemViewType associates with its type; any other class will fail
     * the cast.
     */
    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: GroupViewModel<SchedulesExpandableViewModel>,
        position: Int
    ) {
        when (getItemViewType(position)) {
            TIMECLOCK_ENTITY -> {
                // Holders are recycled, so every bind resets the button text, subtitle visibility,
                // listeners and expansion from this view model instead of relying on earlier view
                // state.
                val vm = item as SchedulesExpandableViewModel.ScheduleGroupRowViewModel
                val expandableView = holder.itemView as ExpandableView
                with((expandableView.groupView as TitleSubtitleView)) {
                    setTitle(vm.title)
                    setTitleSize(context.resources.getDimension(R.dimen.text_medium))
                    // Casting the view's context to Activity requires that the parent was attached
                    // to an Activity; any other context throws here.
                    setTitleTextColor(ViewUtils.getColorFromAttributes(context as Activity, R.attr.timeClocksTitleColor))
                }

                with(expandableView) {
                    setDividerVisibility(true)
                    setIndicatorEnabled(true)
                    // When the feature check fails, the menu is not shown, and the button text and
                    // click handler from an earlier bind are left unchanged.
                    if (timeClockStatusFeatureCheck.satisfied()) {
                        showOptionsMenu(true)
                        setMenuOpen(false)
                        if (vm.enabled) {
                            (findViewById<TextView>(R.id.btn_menu_enable)).setText(R.string.btn_title_disable)
                            (groupView as TitleSubtitleView).setSubtitle1Visibility(View.GONE)
                        } else {
                            (findViewById<TextView>(R.id.btn_menu_enable)).setText(R.string.btn_title_enable)
                            (groupView as TitleSubtitleView).setSubtitle1Visibility(View.VISIBLE)

                        }
                        findViewById<TextView>(R.id.btn_menu_enable).setOnClickListener {
                            onScheduleGroupEnableToggledListener?.invoke(vm)
                        }
                    }
                    // The expanded flag is stored on the view model rather than the view. Toggling
                    // it and then reloading and notifying rebinds the list, which reapplies the
                    // state through expandGroup or collapseGroup below. Returning true marks the
                    // click as handled.
                    setOnGroupClickListener { _, _, _ ->
                        vm.isExpanded = !vm.isExpanded
                        expandableView.tag = vm.data
                        reloadData()
                        notifyDataSetChanged()
                        return@setOnGroupClickListener true

                    }
                    setOnExpandCollapseListener { view ->
                        onExpandCollapseListener?.onChange(view)
                    }
                    if (vm.isExpanded) {
                        expandGroup()
                    } else {
                        collapseGroup()
                    }
                }
            }

            TIMECLOCK_EVENT_ENTITY -> {
                val scheduleRowViewModel =
                    item as SchedulesExpandableViewModel.ScheduleRowViewModel

                // Clearing both switch listeners before updateView means a switch change made
                // while updating cannot reach a handler bound for an earlier item in this recycled
                // view.
                with(holder.itemView as ScheduleRowView) {
                    setEnableSwitchCheckedChangeListener(null)
                    setEnableSwitchClickListener(null)
                    updateView(
                        scheduleRowViewModel,
                        timeClockStatusFeatureCheck
                    )
                    // The row's data rides on the clicked view's tag. onItemClick receives the
                    // position captured at bind time, with null and 0 for its other arguments.
                    findViewById<View>(R.id.timeclock_event_row_root).apply {
                        tag = scheduleRowViewModel.data
                        setOnClickListener {
                            onScheduleViewModelListener?.onItemClick(
                                null,
                                it,
                                position,
                                0
                            )
                        }
                    }

                    setDividerVisibility(true)
                    // Only one switch listener is active at a time. Enabled groups report check
                    // changes, and disabled groups report taps as clicks on an inactive group.
                    if (scheduleRowViewModel.groupEnabled) {
                        // The schedule group is enabled
                        setEnableSwitchCheckedChangeListener { _, isChecked ->
                            onScheduleViewModelListener?.onCheckChanged(
                                scheduleRowViewModel,
                                isChecked
                            )
                        }
                        setEnableSwitchClickListener(null)
                    } else {
                        // The schedule group is disabled
                        setEnableSwitchClickListener {
                            onScheduleViewModelListener?.onClickInactiveEventGroup(
                                scheduleRowViewModel
                            )
                        }
                        setEnableSwitchCheckedChangeListener(null)
                    }

                    // A test runs only when the tapped view is activated and the row is enabled.
                    // For example, enabled=true with a non-activated view calls
                    // onClickInactiveEvent instead.
                    setOnTestEventClickListener {
                        val enabled = scheduleRowViewModel.enabled
                        if (it.isActivated && enabled) {
                            onScheduleViewModelListener?.onTestScheduleClicked(scheduleRowViewModel)
                        } else {
                            onScheduleViewModelListener?.onClickInactiveEvent(
                                scheduleRowViewModel
                            )
                        }
                    }
                }
            }

            ADD_TIMECLOCK_ENTITY -> {
                val addSchedule = (item as SchedulesExpandableViewModel.AddScheduleViewModel)
                (holder.itemView as TitleSubtitleView).apply {
                    setTitleSize(context.resources.getDimension(R.dimen.text_medium))
                    setTitle(addSchedule.title)
                    setViewDividerVisibility(View.GONE)
                    isClickable = true
                    setOnClickListener {
                        // The add-row view model is attached to the view's tag at click time and
                        // passed along through onItemClick.
                        it.tag = addSchedule
                        onScheduleViewModelListener?.onItemClick(
                            null,
                            it,
                            position,
                            0
                        )
                    }
                }
            }

            NLO_ENTITY -> {
                val nloVM =
                    (item as SchedulesExpandableViewModel.NLOHeaderViewModel)
                with(holder.itemView as TitleSubtitleView) {
                    setTitleSize(context.resources.getDimension(R.dimen.text_medium))
                    setTitle(nloVM.title)
                    setViewDividerVisibility(View.VISIBLE)
                    // The status icon is tinted with the theme's primary text colour, which again
                    // requires this view's context to be an Activity, and is sized as a square
                    // extra_large by extra_large.
                    val imageDrawable = ContextCompat.getDrawable(context, R.drawable.icon_nlo_status)
                    val drawable = ViewUtils.sourceInWithColor(
                        imageDrawable,
                        ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.textColorPrimary)
                    )
                    setLeftImageSize(
                        resources.getDimensionPixelSize(R.dimen.extra_large),
                        resources.getDimensionPixelSize(R.dimen.extra_large)
                    )
                    setLeftImageDrawable(drawable)
                    // Gives the divider medium left and right margins with no vertical margin.
                    setMargins(
                        divider,
                        resources.getDimensionPixelSize(R.dimen.medium),
                        0,
                        resources.getDimensionPixelSize(R.dimen.medium),
                        0
                    )
                    isClickable = true
                    setOnClickListener {
                        // As with the add row, the header's view model travels on the clicked
                        // view's tag.
                        it.tag = nloVM
                        onScheduleViewModelListener?.onItemClick(
                            null,
                            it,
                            position,
                            0
                        )
                    }
                }
            }
        }
    }

    /**
     * Class checks pick the type: group rows, add rows and header rows get their own ids, and
     * every other item is treated as an event row (1).
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is SchedulesExpandableViewModel.ScheduleGroupRowViewModel -> TIMECLOCK_ENTITY
            is SchedulesExpandableViewModel.AddScheduleViewModel -> ADD_TIMECLOCK_ENTITY
            is SchedulesExpandableViewModel.NLOHeaderViewModel -> NLO_ENTITY
            else -> TIMECLOCK_EVENT_ENTITY

        }
    }

    /**
     * Stores the listener that bound group views forward expand and collapse changes to.
     */
    fun setOnExpandCollapseListener(expandCollapseListener: OnViewExpandCollapseListener) {
        onExpandCollapseListener = expandCollapseListener
    }

    /**
     * Stores the callback for the group menu's enable/disable button. It is read at click time, so
     * rows that are already bound use the new callback.
     */
    fun setOnScheduleGroupToggledListener(listener: (SchedulesExpandableViewModel.ScheduleGroupRowViewModel) -> Unit) {
        onScheduleGroupEnableToggledListener = listener
    }

    /**
     * Replaces the listener used by all event, add and header rows. Existing handlers pick it up
     * on their next click.
     */
    fun setScheduleViewModelListener(listener: ScheduleViewModelListener) {
        onScheduleViewModelListener = listener
    }
}
