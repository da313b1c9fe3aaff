/*
 * Shows one set-point value with its raise and lower controls, and hides the group when the
 * attribute's mode is NONE. The constructor inflates the layout and looks up both children. bindTo
 * hands the same attribute to both children and also observes it to set visibility.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.unifiedbackend.attribute.AttributeMode
import com.dradalor.unifiedbackend.attribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.attribute.float_.Float1DData

@StabilityInferred(parameters = 0)
class HvacSetPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val tvSetPoint: StringView
    private val raiseLowerView: RaiseLowerButtonView

    /**
     * The inflated layout must contain a StringView with tv_hvac_set_point and a
     * RaiseLowerButtonView with raise_lower_view.
     */
    init {
        inflate(context, R.layout.layout_hvac_set_point, this)
        tvSetPoint = findViewById(R.id.tv_hvac_set_point)
        tvSetPoint.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        raiseLowerView = findViewById(R.id.raise_lower_view)
    }

    fun bindTo(attr: Float1DAttribute) {
        attr.observe {
            configureWith(it)
        }

        tvSetPoint.bindTo(attr)
        raiseLowerView.bindTo(attr)
    }

    fun configureWith(data: Float1DData) {
        post {
            // INVISIBLE, not GONE, keeps this view's space in the parent, so nearby views do not
            // shift when the mode is NONE.
            visibility = if (data.mode == AttributeMode.NONE) INVISIBLE else VISIBLE
        }
    }
}
