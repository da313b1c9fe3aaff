/*
 * A custom LinearLayout that shows one HVAC unit: a header with name, current temperature, a
 * status icon and set point control, and an expandable panel with thermostat mode, fan mode and,
 * when a feature flag allows, schedule selection with an edit button. The constructor inflates
 * both layouts and styles the static text once. bind then wires each widget to the live attributes
 * of an HvacLAG and applies the expanded state. The schedules flag is read once in init and reused
 * by bind, so hiding and binding the schedule widgets always agree.
 */
package com.dradalor.mmw.hvac.view.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.extension.visibility
import com.dradalor.mmw.view.kmm.BindableButtonView
import com.dradalor.mmw.view.kmm.BindableImageView
import com.dradalor.mmw.view.kmm.ListSelectionView
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.mmw.view.kmm.bindVisibilityTo
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.unifiedbackend.concept.formatLocalizedStringAbbr
import com.dradalor.unifiedbackend.hvac.lag.HvacLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacOperatingStatus
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n
import java.util.Locale

class HvacV2ControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Column count shared by the three selection grids; for example six modes lay out as a row of
     * four and a row of two.
     */
    private val NUM_PER_ROW = 4
    private val name: StringView
    private val temperature: StringView
    private val expandableView: ExpandableView
    private val setPointControlView: SetPointControlView
    private val modeTitle: TextView
    private val mode: ListSelectionView
    private val modeIcon: BindableImageView
    private val fanModeTitle: TextView
    private val fanMode: ListSelectionView
    private val scheduleTitle: TextView
    private val editScheduleBtn: BindableButtonView
    private val schedule: ListSelectionView
    /**
     * Captured once at construction, so a later change to the feature only takes effect in a newly
     * built view.
     */
    private val schedulesEnabled: Boolean

    init {
        // Inflates the header layout into this view, so findViewById on this view finds header
        // widgets; the panel layout is inflated separately below.
        inflate(context, R.layout.hvac_v2_control_view, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        name = findViewById(R.id.tv_hvac_name)
        name.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        temperature = findViewById(R.id.tv_current_temperature)
        temperature.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        expandableView = findViewById(R.id.hvac_expandable_view)
        expandableView.setDividerVisibility(false)

        // Decides whether the schedule widgets are shown here and bound in bind.
        schedulesEnabled = SharedIOManager.getInstance().system.features.dradalorHvacSchedules.satisfied()

        // Label of the expandable group; it mentions schedules only when the feature is enabled,
        // and is uppercased with the default locale like the other titles.
        val groupView = TextView(context).apply {
            val text =
                if (schedulesEnabled) context.getString(R.string.btn_title_fan_mode_schedule) else context.getString(
                    R.string.btn_title_fan_mode
                )
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setText(text.uppercase(Locale.getDefault()))
            gravity = Gravity.START

            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_medium).toFloat()
            )
            typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
            // The cast requires the context to be an Activity; any other Context type throws
            // ClassCastException here.
            setTextColor(ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorAccent))
        }

        setPointControlView = findViewById(R.id.hvac_set_point_container)
        expandableView.setGroupView(groupView)

        // Inflated with attachToRoot false so it is not added to this layout; it is handed to the
        // expandable view at the end of init.
        val childView =
            LayoutInflater.from(context).inflate(R.layout.hvac_v2_control_child_view, this, false)
        modeTitle = childView.findViewById(R.id.tv_hvac_mode_title)
        modeTitle.text = context.getString(R.string.lbl_thermostat_mode).uppercase(
            Locale.getDefault()
        )
        modeTitle.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        mode = childView.findViewById(R.id.hvac_modes_radio_group)
        mode.layoutManager = GridLayoutManager(context, NUM_PER_ROW)
        // Looked up on this view, not on childView, so the icon comes from the header layout and
        // stays visible while the panel is collapsed.
        modeIcon = findViewById(R.id.mode_icon)
        fanModeTitle = childView.findViewById(R.id.tv_hvac_fan_mode_title)
        fanModeTitle.text = context.getString(R.string.lbl_fan).uppercase(
            Locale.getDefault()
        )
        fanModeTitle.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        fanMode = childView.findViewById(R.id.hvac_fan_modes_radio_group)
        fanMode.layoutManager = GridLayoutManager(context, NUM_PER_ROW)

        scheduleTitle = childView.findViewById(R.id.tv_hvac_schedule_title)
        scheduleTitle.text = context.getString(R.string.lbl_edit_schedule).uppercase(
            Locale.getDefault()
        )

        scheduleTitle.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        editScheduleBtn = childView.findViewById(R.id.hvac_edit_schedule_btn)

        editScheduleBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_edit_pencil, 0, 0, 0)
        schedule = childView.findViewById(R.id.hvac_schedule_radio_group)
        schedule.layoutManager = GridLayoutManager(context, NUM_PER_ROW)

        // The three schedule widgets are shown or hidden together; when hidden, bind also skips
        // binding them.
        if (schedulesEnabled) {
            scheduleTitle.visibility = View.VISIBLE
            schedule.visibility = View.VISIBLE
            editScheduleBtn.visibility = View.VISIBLE
        } else {
            scheduleTitle.visibility = View.GONE
            schedule.visibility = View.GONE
            editScheduleBtn.visibility = View.GONE
        }

        expandableView.setChildView(childView)
    }

    /**
     * Call after construction; the two titles hide or show with their own attributes, and the mode
     * grids list the attribute values unchanged through the identity mappers.
     */
    fun bind(viewModel: HvacLAG, isExpanded: Boolean) {
        fanModeTitle.bindVisibilityTo(viewModel.fanMode)
        modeTitle.bindVisibilityTo(viewModel.operatingMode)
        mode.bindTo(viewModel.operatingMode) { it }
        fanMode.bindTo(viewModel.fanMode) { it }

        name.bindTo(viewModel.name)
        // Shows the value with its abbreviated localized unit; when the attribute is not readable
        // the lambda yields null instead of text.
        temperature.bindToBasic(viewModel.currentTemperature) {
            it.readable()?.run { unit.formatLocalizedStringAbbr(value.toFloat()) }
        }
        setPointControlView.bindTo(viewModel)

        // Only Heating and Cooling map to an icon; any other status, or a status that is not
        // readable, hides the icon entirely.
        modeIcon.bindToWithUpdate(viewModel.operatingStatus) { view, op ->
            when (op.readable()?.value) {
                HvacOperatingStatus.Heating -> R.drawable.status_icon_hvac_heat
                HvacOperatingStatus.Cooling -> R.drawable.status_icon_hvac_cool
                else -> null
            }.let { iconId ->
                if (iconId == null) {
                    view.visibility = GONE
                } else {
                    view.visibility = VISIBLE
                    // Tints the drawable with the theme's thermostatIconColor; view.viewContext
                    // must again be an Activity for the cast.
                    view.setImageDrawable(
                        ViewUtils.sourceInWithColor(
                            ContextCompat.getDrawable(view.viewContext, iconId),
                            ViewUtils.getColorFromAttributes(
                                view.viewContext as Activity,
                                R.attr.thermostatIconColor
                            )
                        )
                    )
                }
            }
        }

        if (schedulesEnabled) {
            schedule.bindTo(viewModel.scheduleStatus) { it }
            // On each update the button's visibility follows the action's mode, which can override
            // the VISIBLE set in init.
            editScheduleBtn.bindToUpdate(viewModel.hvacScheduleEditAction) { view, op ->
                view.visibility = op.mode.visibility()
            }
            editScheduleBtn.text = L10n.btnTitleEditSchedule()
            // A click sends Unit into the edit action, leaving the response to the view model.
            editScheduleBtn.setOnClickListener {
                viewModel.hvacScheduleEditAction.input(Unit)
            }
        }

        // Applied on every bind, so the state passed by the caller replaces whatever expanded
        // state the view had before.
        if (isExpanded) {
            expandableView.expandGroup()
        } else {
            expandableView.collapseGroup()
        }
    }

    /**
     * Forwards the listener to the expandable view, which reports the user's expand and collapse
     * actions.
     */
    fun setOnExpandCollapseListener(listener: OnViewExpandCollapseListener) {
        expandableView.setOnExpandCollapseListener(listener)
    }
}
