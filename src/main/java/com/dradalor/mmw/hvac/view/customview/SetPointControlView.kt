/*
 * A ConstraintLayout that inflates the HVAC set point layout, holding an OFF label and two set
 * point views. The init block looks up and styles the child views, so bindTo must be called only
 * after construction. bindTo wires each child to its attribute on an HvacLAG.
 */
package com.dradalor.mmw.hvac.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.widget.ConstraintLayout

import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.mmw.view.kmm.bindVisibilityTo
import com.dradalor.unifiedbackend.hvac.lag.HvacLAG
import com.dradalor.unifiedbackend.liveattribute.readable

import java.util.Locale

class SetPointControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val tvHvacStatusOff: StringView
    private val firstSetPointView: HvacSetPointView
    private val secondSetPointView: HvacSetPointView
    private var spacerView: View? = null

    init {
        inflate(context, R.layout.hvac_setpoint_control_view, this)

        tvHvacStatusOff = findViewById(R.id.tv_hvac_status_off)
        tvHvacStatusOff.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        // The string is upper-cased with the device's default locale, so letter rules such as
        // Turkish dotted i follow the user's settings.
        tvHvacStatusOff.text = context.getString(R.string.lbl_off).uppercase(Locale.getDefault())

        firstSetPointView = findViewById(R.id.hvac_set_point_view_first)
        secondSetPointView = findViewById(R.id.hvac_set_point_view_second)
        spacerView = findViewById(R.id.spacerView)
    }

    fun bindTo(viewModel: HvacLAG) {
        // The lambda reduces the zone status attribute to its readable value, or to null when
        // readable() gives none.
        tvHvacStatusOff.bindToBasic(viewModel.overallZoneStatus) {
            it.readable()?.value
        }

        firstSetPointView.bindTo(viewModel.firstSetPoint, viewModel.firstSetPointDescription)
        secondSetPointView.bindTo(viewModel.secondSetPoint, viewModel.secondSetPointDescription)

        // The spacer is looked up as nullable and is bound only if it was found, with its
        // visibility tied to the first set point.
        spacerView?.bindVisibilityTo(viewModel.firstSetPoint)
    }

}
