/*
 * A custom row view that inflates `schedule_row_view` into itself and caches its child views once,
 * in `init`. `updateView` binds a `ScheduleRowViewModel` in this order: text, switch visibility
 * and touch handling, corner icon and test-event button, then enabled-state styling and the date
 * or weekday section. Listeners are attached through the separate setters and are not reset by
 * `updateView`. The view model's state is expressed mostly through alpha and visibility. The
 * context must be an `Activity`, because several methods cast it to one.
 */
package com.dradalor.mmw.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.feature.IFeatureCheck

class ScheduleRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * The font is resolved once at construction and reused for the title and every weekday label.
     */
    private val timeClockFont = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
    private val titleTv: TextView
    private val subtitleTv: TextView
    private val enableSwitch: Switch
    private val cornerIcon: ImageView
    private val byDateViewContainer: LinearLayout
    private val weeklyViewContainer: LinearLayout
    private val viewDivider: View
    private val testScheduleContainer: RelativeLayout
    private val testScheduleIconView: ImageView

    init {
        // Sets wrap-content size on both axes. A parent that adds this view with its own layout
        // params replaces these.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Passing `this` as the root attaches the layout's children to this view, so every later
        // `findViewById` searches this view's own subtree.
        val root = inflate(context, R.layout.schedule_row_view, this)

        titleTv = root.findViewById(R.id.timeclock_time_tv)
        titleTv.setTypeface(timeClockFont)
        subtitleTv = root.findViewById(R.id.timeclock_event_subtitle_tv)
        enableSwitch = root.findViewById(R.id.timeclock_event_enable_switch)
        cornerIcon = root.findViewById(R.id.timeclock_event_icon)
        byDateViewContainer = root.findViewById(R.id.timeclock_by_date_container_view)
        weeklyViewContainer = root.findViewById(R.id.timeclock_days_of_week_container_view)
        viewDivider = root.findViewById(R.id.view_divider)
        testScheduleContainer = root.findViewById(R.id.rl_test_schedule)
        testScheduleIconView = root.findViewById(R.id.iv_test_schedule)
        val calenderIcon = root.findViewById<ImageView>(R.id.timeclock_event_date_calender_icon)
        // The cast throws if the view is created with a context that is not an `Activity`
        // instance, such as a plain wrapper.
        val primaryColor = ViewUtils.getColorFromAttributes(context as Activity, androidx.appcompat.R.attr.colorPrimary)
        calenderIcon.setImageDrawable(
            ViewUtils.sourceInWithColor(
                ContextCompat.getDrawable(context, R.drawable.calendar_icon),
                primaryColor
            )
        )
    }

    private fun updateViewForEnabledStates(
        viewModel: SchedulesExpandableViewModel.ScheduleRowViewModel,
        timeClockStatusFeatureCheck: IFeatureCheck
    ) {
        // The row is styled as enabled when the group is enabled or when the feature check is not
        // satisfied. For example, with `groupEnabled` false and `satisfied()` true, `isEnabled` is
        // false. With both false, it is true.
        val isEnabled = viewModel.groupEnabled || !timeClockStatusFeatureCheck.satisfied()
        if (isEnabled) {
            titleTv.alpha = 1.0f
            enableSwitch.isChecked = viewModel.enabled
            val mainColor = ViewUtils.getColorFromAttributes(context as Activity, androidx.appcompat.R.attr.colorPrimary)
            testScheduleIconView.setColorFilter(
                PorterDuffColorFilter(
                    mainColor, PorterDuff.Mode.SRC_ATOP
                )
            )
        } else {
            // While the row is disabled, the switch is shown unchecked whatever
            // `viewModel.enabled` holds. A checked-change listener that is already attached is
            // notified when this changes the state.
            titleTv.alpha = EVENT_DISABLED_ALPHA
            enableSwitch.isChecked = false
            // The test icon is tinted grey instead of the primary colour.
            val grayColor = ViewUtils.getColor(context as Activity, R.color.grey)
            testScheduleIconView.setColorFilter(
                PorterDuffColorFilter(
                    grayColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            )
        }
        // Sets the activated state on the switch and the test container, so drawables keyed on the
        // activated state can follow enablement.
        enableSwitch.isActivated = isEnabled
        testScheduleContainer.isActivated = isEnabled

        // Full opacity needs both the item's own `enabled` flag and row enablement. For example,
        // `enabled` false with `isEnabled` true dims the subtitle, switch and schedule containers
        // to 0.56 but keeps the title at 1.0.
        if (viewModel.enabled && isEnabled) {
            subtitleTv.alpha = 1.0f
            weeklyViewContainer.alpha = 1.0f
            byDateViewContainer.alpha = 1.0f
            enableSwitch.alpha = 1.0f
        } else {
            enableSwitch.alpha = EVENT_DISABLED_ALPHA
            subtitleTv.alpha = EVENT_DISABLED_ALPHA
            weeklyViewContainer.alpha = EVENT_DISABLED_ALPHA
            byDateViewContainer.alpha = EVENT_DISABLED_ALPHA
        }
    }

    /**
     * Only `ByDate` and `DayOfWeek` change the containers' visibility. Any other type leaves both
     * containers as a previous bind set them.
     */
    private fun updateViewForScheduleType(viewModel: SchedulesExpandableViewModel.ScheduleRowViewModel) {
        if (viewModel.scheduleType == ScheduleType.ByDate) {
            byDateViewContainer.visibility = VISIBLE
            weeklyViewContainer.visibility = GONE
            val dateTv = byDateViewContainer.findViewById<TextView>(
                R.id.timeclock_event_by_date_text
            )
            dateTv.typeface = ThemeResourceProvider.getThemeFont(dateTv.context, FontWeight.Medium)
            dateTv.text = viewModel.datesString
        } else if (viewModel.scheduleType == ScheduleType.DayOfWeek) {
            byDateViewContainer.visibility = GONE
            weeklyViewContainer.visibility = VISIBLE
            updateWeekdayView(
                R.id.timeclock_event_weekday_su,
                WeekDaysEnum.Sunday,
                viewModel.weekdays
            )
            updateWeekdayView(
                R.id.timeclock_event_weekday_mo,
                WeekDaysEnum.Monday,
                viewModel.weekdays
            )
            updateWeekdayView(
                R.id.timeclock_event_weekday_tu,
                WeekDaysEnum.Tuesday,
                viewModel.weekdays
            )
            updateWeekdayView(
                R.id.timeclock_event_weekday_we,
                WeekDaysEnum.Wednesday,
                viewModel.weekdays
            )
            updateWeekdayView(
                R.id.timeclock_event_weekday_th,
                WeekDaysEnum.Thursday,
                viewModel.weekdays
            )
            updateWeekdayView(
                R.id.timeclock_event_weekday_fr,
                WeekDaysEnum.Friday,
                viewModel.weekdays
            )
            updateWeekdayView(
                R.id.timeclock_event_weekday_sa,
                WeekDaysEnum.Saturday,
                viewModel.weekdays
            )
        }
    }

    /**
     * A weekday in the list gets full opacity and any other weekday gets 0.3. Duplicates in the
     * list change nothing, and an empty list dims all seven. Because a child's alpha is multiplied
     * by its container's alpha, an unselected day in a dimmed row renders at about 0.3 × 0.56 ≈
     * 0.17.
     */
    private fun updateWeekdayView(weekdayId: Int, weekday: WeekDaysEnum, weekdays: List<WeekDaysEnum>) {
        val weekdayTv = weeklyViewContainer.findViewById<TextView>(weekdayId)
        weekdayTv.typeface = timeClockFont
        if (weekdays.contains(weekday)) {
            weekdayTv.alpha = 1.0f
        } else {
            weekdayTv.alpha = WEEKDAY_DISABLED_ALPHA
        }
    }

    fun setDividerVisibility(show: Boolean) {
        // `INVISIBLE` rather than `GONE` keeps the divider's space, so the row's height does not
        // change with divider visibility.
        viewDivider.visibility = if (show) VISIBLE else INVISIBLE
    }

    fun setEnableSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        enableSwitch.setOnCheckedChangeListener(listener)
    }

    fun setEnableSwitchClickListener(listener: OnClickListener?) {
        enableSwitch.setOnClickListener(listener)
    }

    fun setOnTestEventClickListener(listener: OnClickListener) {
        testScheduleContainer.setOnClickListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updateView(
        viewModel: SchedulesExpandableViewModel.ScheduleRowViewModel,
        timeClockStatusFeatureCheck: IFeatureCheck
    ) {
        val primaryColor = ViewUtils.getColorFromAttributes(context as Activity, androidx.appcompat.R.attr.colorPrimary)
        titleTv.text = viewModel.title
        subtitleTv.text = viewModel.subtitle
        // A hidden switch still reserves its space, for the same reason.
        enableSwitch.visibility = if (viewModel.enableSwitchVisibility) VISIBLE else INVISIBLE
        // While the group is disabled, a touch is turned into a click instead of toggling the switch
        enableSwitch.setOnTouchListener { v, event ->
            if (MotionEvent.ACTION_DOWN == event.action) {
                return@setOnTouchListener if (viewModel.groupEnabled) {
                    v.onTouchEvent(event)
                } else {
                    v.callOnClick()
                }
            }
            // Returning false for every other action lets the switch's normal `onTouchEvent`
            // handle it.
            return@setOnTouchListener false
        }
        // The icon is recoloured with the primary colour on each bind. A null icon removes the
        // icon from layout instead of leaving blank space.
        if (viewModel.icon != null) {
            cornerIcon.setImageDrawable(
                ViewUtils.sourceInWithColor(
                    viewModel.icon,
                    primaryColor
                )
            )
            cornerIcon.visibility = VISIBLE
        } else {
            cornerIcon.visibility = GONE
        }
        testScheduleContainer.visibility = if (viewModel.showTestEvent) VISIBLE else GONE
        if (viewModel.showTestEvent) {
            // The drawable is fetched and tinted on each bind. If either step yields null, the
            // icon view keeps its previous image.
            val currentDrawable = ContextCompat.getDrawable(context, R.drawable.ic_test_schedule_foreground)
            currentDrawable?.let {
                ViewUtils.sourceInWithColor(it, primaryColor)?.let { tintedDrawable ->
                    testScheduleIconView.setImageDrawable(tintedDrawable)
                }
            }

            // Unlike the switch's listener, this one handles every touch action. In a disabled
            // group, each event calls the icon view's own click listener.
            testScheduleIconView.setOnTouchListener { v, event ->
                return@setOnTouchListener if (viewModel.groupEnabled) {
                    v.onTouchEvent(event)
                } else {
                    v.callOnClick()
                }
            }
        }
        // Enabled-state styling runs before the schedule section. The two steps touch different
        // properties, so their alphas combine through the view hierarchy and neither overwrites
        // the other.
        updateViewForEnabledStates(viewModel, timeClockStatusFeatureCheck)
        updateViewForScheduleType(viewModel)
    }

    companion object {
        /**
         * Shared dim level for the title, subtitle, switch and schedule containers. Weekday labels
         * use the stronger 0.3 dimming.
         */
        private const val EVENT_DISABLED_ALPHA = 0.56f
        private const val WEEKDAY_DISABLED_ALPHA = 0.3f
    }
}
