/*
 * Builds a set-point widget that pairs a text label with a raise/lower button control, both
 * inflated from one layout when the view is constructed. bindTo links a float attribute to the
 * view's visibility and to the button control, and links a string attribute to the label. The view
 * is hidden whenever the float attribute's access mode is NONE. setHorizontalAlignment pins both
 * children to the parent's start or end edge.
 */
package com.dradalor.mmw.hvac.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.hvac.view.enum_.HorizontalAlignment
import com.dradalor.mmw.view.kmm.RaiseLowerButtonView
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import com.dradalor.unifiedbackend.liveattribute.readable

class HvacSetPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val tvSetPoint: StringView
    private val raiseLowerView: RaiseLowerButtonView

    init {
        inflate(context, R.layout.layout_hvac_set_point, this)
        tvSetPoint = findViewById(R.id.tv_hvac_set_point)
        tvSetPoint.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        raiseLowerView = findViewById(R.id.raise_lower_view)
    }

    fun <M1, M2> bindTo(
        valueAttr: Float1DAttribute<M1>,
        labelAttr: BasicAttribute<String, M2>,
    ) {
        valueAttr.observe { configureWith(it) }
        tvSetPoint.bindToBasic(labelAttr) { it.readable()?.value }
        raiseLowerView.bindTo(valueAttr)
    }

    fun <M> configureWith(data: Float1DData<M>) {
        // Posting moves the visibility change onto the UI thread, so observer callbacks can call
        // this from any thread.
        post {
            visibility = if (data.mode == AccessMode.NONE) View.GONE else View.VISIBLE
        }
    }

    fun setHorizontalAlignment(alignment: HorizontalAlignment) {
        listOf(tvSetPoint, raiseLowerView).forEach {
            val params = it.layoutParams as LayoutParams
            // Any alignment other than END aligns to the start. Clearing the opposite constraint
            // stops the child from being centered between both edges.
            if (alignment == HorizontalAlignment.END) {
                params.endToEnd = LayoutParams.PARENT_ID
                params.startToStart = LayoutParams.UNSET
            } else {
                params.startToStart = LayoutParams.PARENT_ID
                params.endToEnd = LayoutParams.UNSET
            }
            // Assigning the params back requests a new layout, which changing the fields alone
            // does not.
            it.layoutParams = params
        }
    }
}
