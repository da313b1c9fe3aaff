/*
 * Builds a thermostat control row with a header and an expandable section. The header shows the
 * name, current temperature, mode icon and set-point control. The expandable section holds the
 * operating-mode and fan-mode selection grids. The constructor inflates both layouts and styles
 * their text. bind then connects every sub-view to one HvacViewModel, so it must be called after
 * construction before the row shows data.
 */
package com.dradalor.mmw.view

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.dradalor.mmw.R
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.view.kmm.EnumImageView
import com.dradalor.mmw.view.kmm.EnumSelectionView
import com.dradalor.mmw.view.kmm.SetPointControlView
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.unifiedbackend.hvac.viewmodel.HvacViewModel

import java.util.Locale

class HvacV2ControlView(viewContext: Context) : LinearLayout(viewContext, null) {

    private val name: StringView
    private val temperature: StringView
    private val expandableView: ExpandableView
    private val setPointControlView: SetPointControlView
    /**
     * Column count for both mode selection grids; with 4 columns, six modes wrap to two rows (4 +
     * 2).
     */
    private val NUM_PER_ROW = 4

    private val modeTitle: TextView
    private val mode: EnumSelectionView
    private val modeIcon: EnumImageView

    private val fanModeTitle: TextView
    private val fanMode: EnumSelectionView


    init {
        // Inflating with this as root attaches the header layout directly, so the findViewById
        // calls below search it.
        inflate(context, R.layout.hvac_v2_control_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        name = findViewById(R.id.tv_hvac_name)
        name.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Medium))
        temperature = findViewById(R.id.tv_current_temperature)
        temperature.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Medium))
        expandableView = findViewById(R.id.hvac_expandable_view)
        expandableView.setDividerVisibility(false)
        // Group header of the expandable section, built in code rather than inflated; its label
        // uses the fan-mode button string.
        val groupView = TextView(context)
        groupView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        groupView.text = groupView.context.getString(R.string.btn_title_fan_mode).uppercase(Locale.getDefault())
        groupView.gravity = Gravity.START
        groupView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            groupView.resources.getDimensionPixelSize(R.dimen.text_medium).toFloat()
        )
        groupView.typeface = ThemeResourceProvider.getThemeFont(groupView.context, FontWeight.Medium)
        // The cast requires the view's context to be an Activity; any other Context type fails
        // here with a ClassCastException.
        groupView.setTextColor(ViewUtils.getColorFromAttributes(groupView.context as Activity, R.attr.colorAccent))
        setPointControlView = findViewById(R.id.hvac_set_point_container)
        expandableView.setGroupView(groupView)

        // Inflated with attachToRoot false so it is not added to this view; it is handed to
        // expandableView at the end of init.
        val childView = LayoutInflater.from(context).inflate(R.layout.hvac_v2_control_child_view, this, false)
        modeTitle = childView.findViewById(R.id.tv_hvac_mode_title)
        modeTitle.text =context.getString(R.string.lbl_thermostat_mode).uppercase(Locale.getDefault())
        modeTitle.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        mode = childView.findViewById(R.id.hvac_modes_radio_group)
        mode.layoutManager = GridLayoutManager(context, NUM_PER_ROW)
        // Looked up in the header layout, not in childView like the other mode views.
        modeIcon = findViewById(R.id.mode_icon)

        fanModeTitle = childView.findViewById(R.id.tv_hvac_fan_mode_title)
        fanModeTitle.text = fanModeTitle.context.getString(R.string.thermostat_mode_fan).uppercase(Locale.getDefault())
        fanModeTitle.typeface = ThemeResourceProvider.getThemeFont(fanModeTitle.context, FontWeight.Medium)
        fanMode = childView.findViewById(R.id.hvac_fan_modes_radio_group)
        fanMode.layoutManager = GridLayoutManager(context, NUM_PER_ROW)

        expandableView.setChildView(childView)

    }


    /**
     * Connects each sub-view to its matching property of viewModel; the set-point control takes
     * the whole view model.
     */
    fun bind(viewModel: HvacViewModel) {
        mode.bindTo(viewModel.operatingMode)
        fanMode.bindTo(viewModel.fanMode)
        name.bindTo(viewModel.name)
        temperature.bindTo(viewModel.currentTemperature)
        setPointControlView.bindTo(viewModel)
        modeIcon.bindTo(viewModel.operatingStatus)
    }
}
