/*
 * Shows a choice among three schedule modes (all day, night only, or a custom start and end) and
 * keeps the chosen mode in the ScheduleEditorData it is given. Tapping a mode first notifies the
 * registered listener, then highlights that mode, shows or hides the custom time editors and
 * adjusts the bottom padding. setData stores the data, applies its saved mode and binds two
 * expandable time rows, whose values update from the combined start and end time streams.
 * getUpdatedData returns that same object, which mode taps change in place.
 */
package com.dradalor.mmw.view.scheduleeditor

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.EventHelper
import com.dradalor.mmw.presenter.ScheduleEditorData
import com.dradalor.mmw.timeScratchSpace.DefaultTimeSpanStringStrategy
import com.dradalor.mmw.timeScratchSpace.ITimeSpanStringStrategy
import com.dradalor.mmw.view.TextLeftTextRightView
import com.dradalor.model.time.TimeSpan
import com.dradalor.uicomponents.interfaces.ITimeStringStrategy
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.viewmodels.TimeEditorModel
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.uicomponents.views.TimeEditorView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ScheduleEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * Set only by setData, but read by the click handlers and getUpdatedData. setData must
     * therefore run before any mode is tapped or the data is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scheduleEditorData: ScheduleEditorData
    private var scheduleEditorListener: ScheduleEditorListener? = null
    /**
     * Holds the subscriptions that push formatted times into both rows.
     */
    private val disposables = CompositeDisposable()
    private val allDayContainerView : RelativeLayout
    private val onlyNightContainerView : RelativeLayout
    private val customEditorContainerView: LinearLayout
    private val customTimeTitleTextView: TextView
    private val sunImageViewAllDay : ImageView
    private val moonImageViewAllDay : ImageView
    private val sunImageViewOnlyNight : ImageView
    private val moonImageViewOnlyNight : ImageView
    private val plusTextView : TextView
    private val scheduleEditorTitleTextView : TextView
    private val scheduleTimeTextView : TextView
    private val startTimeRowHolder: TimeRowHolder
    private val endTimeRowHolder: TimeRowHolder

    companion object
    {
        // Drawable ids for the mode backgrounds: the active border marks the selected mode, and
        // the other two get the inactive border.
        private const val BACKGROUND_ACTIVE = R.drawable.rounded_background_with_active_border
        private const val BACKGROUND_INACTIVE = R.drawable.rounded_background_with_inactive_border

    }

    init
    {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val view = inflate(context, R.layout.schedule_editor_view, this)
        allDayContainerView      =  view.findViewById(R.id.view_all_day_container_view)
        onlyNightContainerView   =  view.findViewById(R.id.view_only_night_container_view)
        customEditorContainerView = view.findViewById(R.id.view_custom_time_container)
        val startTimeExpandableView =  view.findViewById<ExpandableView>(R.id.view_start_time)
        val endTimeExpandableView = view.findViewById<ExpandableView>(R.id.view_end_time)
        customTimeTitleTextView  =  view.findViewById(R.id.tv_custom_time_title)
        // Both preset containers hold children with the same ids, so each lookup is scoped to its
        // own container.
        sunImageViewAllDay       =  allDayContainerView.findViewById(R.id.img_view_sun)
        moonImageViewAllDay      =  allDayContainerView.findViewById(R.id.img_view_moon)
        sunImageViewOnlyNight    =  onlyNightContainerView.findViewById(R.id.img_view_sun)
        moonImageViewOnlyNight   =  onlyNightContainerView.findViewById(R.id.img_view_moon)
        // These three views are looked up only in the night-only container, because only that
        // container's content is rewritten by setViewForOnlyNight.
        plusTextView             =  onlyNightContainerView.findViewById(R.id.tv_plus)
        scheduleEditorTitleTextView =  onlyNightContainerView.findViewById(R.id.tv_schedule_editor_title)
        scheduleTimeTextView     =  onlyNightContainerView.findViewById(R.id.tv_schedule_time)

        setViewForOnlyNight()

        setDrawableTints()

        startTimeRowHolder = TimeRowHolder(startTimeExpandableView)
        endTimeRowHolder = TimeRowHolder(endTimeExpandableView)

        val expandableViews = listOf<ExpandableView>(
            startTimeExpandableView,
            endTimeExpandableView)

        // Only one of the time editors may be expanded at a time
        startTimeExpandableView
            .setOnExpandCollapseListener { expandableView ->
                ViewUtils.handleSingleExpandOnly(expandableView, expandableViews)
            }

        endTimeExpandableView
            .setOnExpandCollapseListener { expandableView ->
                ViewUtils.handleSingleExpandOnly(expandableView, expandableViews)
            }

        // Uses the same large bottom padding as the all-day and night-only states, so the view
        // looks consistent before setData picks a mode.
        val bottomSpace = resources.getDimensionPixelSize(R.dimen.large)

        setPadding(paddingLeft, paddingTop, paddingRight, bottomSpace)

        // Each tap reports the type to the listener first, then restyles the view and writes the
        // type into scheduleEditorData.
        allDayContainerView.setOnClickListener {
            scheduleEditorListener?.onEditorClick(TimeSpanTypeEnum.AllDay)
            updateScheduleEditorView(TimeSpanTypeEnum.AllDay)
        }

        onlyNightContainerView.setOnClickListener {
            scheduleEditorListener?.onEditorClick(TimeSpanTypeEnum.OnlyNight)
            updateScheduleEditorView(TimeSpanTypeEnum.OnlyNight)
        }

        customTimeTitleTextView.setOnClickListener {
            scheduleEditorListener?.onEditorClick(TimeSpanTypeEnum.Custom)
            updateScheduleEditorView(TimeSpanTypeEnum.Custom)
        }
    }

    /**
     * Builds one expandable row, with a two-text header as the collapsed group view and a
     * TimeEditorView as the expanded child. The divider and the expand indicator are turned off.
     * The context is cast to Activity for the theme colour lookup, so the row must be created from
     * an Activity context.
     */
    internal class TimeRowHolder(expandableViewTimeRow: ExpandableView)
    {
        val viewGroupTimeRow : TextLeftTextRightView
        val timeEditorView : TimeEditorView

        init {
            expandableViewTimeRow.setDividerVisibility(false)
            val context = expandableViewTimeRow.context

            viewGroupTimeRow = TextLeftTextRightView(context)

            val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.screen_margin)
            val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.medium)
            viewGroupTimeRow.setLayoutPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

            viewGroupTimeRow.setRightTextColor(ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.colorAccent))

            viewGroupTimeRow.setWeight(0.4f, 0.6f)

            expandableViewTimeRow.setGroupView(viewGroupTimeRow)
            expandableViewTimeRow.setIndicatorEnabled(false)
            
            timeEditorView = TimeEditorView(context)

            expandableViewTimeRow.setChildView(timeEditorView)
        }

        /**
         * Passes the title to the header, and the editor model, string strategy and EventHelper's
         * maximum astronomic hour offset to the time editor. The header's value text is filled
         * separately by the subscription in setCustomTimeSpanEditors.
         */
        fun setData(timeStringStrategy: ITimeStringStrategy, editor: TimeEditorModel)
        {
            viewGroupTimeRow.setTitle(editor.title)

            timeEditorView.setTimeStringStrategy(timeStringStrategy)
            timeEditorView.setTimeEditor(editor)
            timeEditorView.setMaxAstronomicOffsetHour(EventHelper.getMaxAstronomicHourOffset())
        }
    }

    /**
     * Binds both rows, then merges their selected-time streams into a TimeSpan. combineLatest
     * emits only after each stream has emitted once, and from then on on every change to either
     * stream, so both row values are reformatted together from the whole span. The default
     * strategy applies only when a caller omits it, and setData always passes one.
     */
    private fun setCustomTimeSpanEditors(startTime: TimeEditorModel, endTime: TimeEditorModel, timeSpanStringStrategy: ITimeSpanStringStrategy = DefaultTimeSpanStringStrategy(context))
    {
        startTimeRowHolder.setData(timeSpanStringStrategy.timeStringStrategy, startTime)
        endTimeRowHolder.setData(timeSpanStringStrategy.timeStringStrategy, endTime)

        val disposable = Observable.combineLatest(startTime.selectedTimeAsObservable(), endTime.selectedTimeAsObservable(), ::TimeSpan)
            .subscribe {  timeSpan ->
            val (startTime, endTime) = timeSpanStringStrategy.asStringPair(timeSpan)
            startTimeRowHolder.viewGroupTimeRow.setValue(startTime)
            endTimeRowHolder.viewGroupTimeRow.setValue(endTime)
        }

        disposables.add(disposable)
    }

    /**
     * Returns the object passed to setData, with selectedTimeSpanType reflecting any later mode
     * taps.
     */
    fun getUpdatedData(): ScheduleEditorData = scheduleEditorData

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing disposes the current subscriptions but keeps the container usable for
        // subscriptions added by a later setData.
        disposables.clear()
    }

    /**
     * The data must be stored before updateScheduleEditorView runs, because that method writes the
     * selected type back into it.
     */
    fun setData(scheduleEditor: ScheduleEditorData)
    {
        scheduleEditorData = scheduleEditor
        updateScheduleEditorView(scheduleEditor.selectedTimeSpanType)
        setCustomTimeSpanEditors(scheduleEditor.customStartTimeEditor, scheduleEditor.customEndTimeEditor, scheduleEditor.timeSpanStringStrategy)
    }

    private fun setDrawableTints()
    {
        // Each icon drawable is tinted with the theme's primary text colour and shared by both
        // containers. If getDrawable returns null, the tint is skipped and the images are cleared.
        val sunDrawable = context.getDrawable(R.drawable.ic_sun)
        val moonDrawable = context.getDrawable(R.drawable.ic_moon)

        sunDrawable?.setTint(ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.textColorPrimary))
        sunImageViewAllDay.setImageDrawable(sunDrawable)
        sunImageViewOnlyNight.setImageDrawable(sunDrawable)

        moonDrawable?.setTint(ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.textColorPrimary))
        moonImageViewAllDay.setImageDrawable(moonDrawable)
        moonImageViewOnlyNight.setImageDrawable(moonDrawable)
    }

    /**
     * Turns the night-only container's layout into a moon-only entry by hiding the sun and the
     * plus sign and setting its title and its sunset-to-sunrise label.
     */
    private fun setViewForOnlyNight()
    {
        plusTextView.visibility =  View.GONE
        sunImageViewOnlyNight.visibility =  View.GONE
        scheduleEditorTitleTextView.setText(R.string.lbl_at_night)
        scheduleTimeTextView.setText(R.string.lbl_sunset_to_sunrise)
    }

    public fun setOnEditorClickListener(listener: ScheduleEditorListener)
    {
        scheduleEditorListener = listener
    }

    private fun updateContainerBackground(@DrawableRes allDay : Int, @DrawableRes onlyNight: Int, @DrawableRes custom: Int)
    {
        allDayContainerView.setBackgroundResource(allDay)
        onlyNightContainerView.setBackgroundResource(onlyNight)
        customTimeTitleTextView.setBackgroundResource(custom)
    }

    /**
     * Stores the type, then restyles the view. For Custom (the else branch), both preset
     * containers get the inactive border, the custom title gets the active one, the editors become
     * visible and the bottom padding drops to 0. AllDay and OnlyNight hide the editors and restore
     * the large padding.
     */
    private fun updateScheduleEditorView(selectedTimeSpanType: TimeSpanTypeEnum)
    {
        scheduleEditorData.selectedTimeSpanType = selectedTimeSpanType

        when(selectedTimeSpanType)
        {
            TimeSpanTypeEnum.AllDay -> {
                updateContainerBackground(BACKGROUND_ACTIVE, BACKGROUND_INACTIVE, BACKGROUND_INACTIVE)
                customEditorContainerView.visibility = View.GONE
                val bottomSpace = resources.getDimensionPixelSize(R.dimen.large)
                setPadding(paddingLeft, paddingTop, paddingRight, bottomSpace)
            }
            TimeSpanTypeEnum.OnlyNight -> {
                updateContainerBackground(BACKGROUND_INACTIVE, BACKGROUND_ACTIVE, BACKGROUND_INACTIVE)
                customEditorContainerView.visibility = View.GONE
                val bottomSpace = resources.getDimensionPixelSize(R.dimen.large)
                setPadding(paddingLeft, paddingTop, paddingRight, bottomSpace)
            }
            else -> {
                updateContainerBackground(BACKGROUND_INACTIVE, BACKGROUND_INACTIVE, BACKGROUND_ACTIVE)
                customEditorContainerView.visibility = View.VISIBLE
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        }
    }

    /**
     * Receives the tapped type before the view updates itself.
     */
    interface ScheduleEditorListener
    {
        fun onEditorClick(timeSpanTypeEnum: TimeSpanTypeEnum)
    }
}
