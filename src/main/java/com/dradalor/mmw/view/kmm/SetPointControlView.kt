/*
 * Combines an off-status label with two set-point views and connects all three to an HVAC view
 * model. The constructor inflates the layout, sets the label's font and gives it an uppercase
 * default text. bindTo then connects each child to its own attribute of the view model.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.unifiedbackend.hvac.viewmodel.HvacViewModel
import java.util.Locale

@StabilityInferred(parameters = 0)
class SetPointControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val tvHvacStatusOff: StringView
    private val firstSetPointView: HvacSetPointView
    private val secondSetPointView: HvacSetPointView

    init {
        inflate(context, R.layout.hvac_setpoint_control_view, this)
        tvHvacStatusOff = findViewById(R.id.tv_hvac_status_off)
        tvHvacStatusOff.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        // Uppercasing uses the device's default locale, so locale-specific case rules apply to the
        // translated string.
        tvHvacStatusOff.text = context.getString(R.string.thermostat_mode_off).uppercase(Locale.getDefault())
        firstSetPointView = findViewById(R.id.hvac_set_point_view_first)
        secondSetPointView = findViewById(R.id.hvac_set_point_view_second)
    }

    fun bindTo(viewModel: HvacViewModel) {
        // Each child subscribes to a different attribute, so the two set-point views show or hide
        // themselves independently.
        tvHvacStatusOff.bindTo(viewModel.overallZoneStatus)
        firstSetPointView.bindTo(viewModel.firstSetPoint)
        secondSetPointView.bindTo(viewModel.secondSetPoint)
    }
}
