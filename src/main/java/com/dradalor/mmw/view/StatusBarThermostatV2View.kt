/*
 * Shows a badge made of a heat icon, a cool icon, a separator and a text label, with setters that
 * pass values straight to those child views. Construction inflates the layout, looks up the
 * children, then styles the label and sizes the badge. The second init block has to come after the
 * lookups because it uses the label. setEnabled moves the badge and its label between full and
 * half opacity.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Size
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider

class StatusBarThermostatV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // The layout has to be inflated before the child views can be looked up
    init {
        inflate(context, R.layout.status_bar_thermostat_v2_view, this)
    }

    private val iconHeatView: ImageView = findViewById(R.id.icon_heat_view)
    private val iconCoolView: ImageView = findViewById(R.id.icon_cool_view)
    private val vSeparator: View = findViewById(R.id.v_separator)
    private val titleView: TextView = findViewById(R.id.text_view)

    init {
        titleView.typeface =
            ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)

        // Wrap-content in both directions, so the badge is sized by its icons and label.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setCoolImage(@DrawableRes resId: Int) {
        iconCoolView.setImageResource(resId)
    }

    fun setHeatImage(@DrawableRes resId: Int) {
        iconHeatView.setImageResource(resId)
    }

    fun setCoolImage(drawable: Drawable?) {
        iconCoolView.setImageDrawable(drawable)
    }

    fun setHeatImage(drawable: Drawable?) {
        iconHeatView.setImageDrawable(drawable)
    }

    /**
     * Disabling cancels any running fade first; otherwise an earlier fade back to 1.0 would keep
     * running and overwrite the 0.5 set here. The label is a child of this view, so its alpha
     * multiplies with the container's, and a disabled label draws at 0.5 × 0.5 = 0.25.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            animate().alpha(1.0f).duration = ANIMATION_DURATION
            titleView.animate().alpha(1.0f).duration = ANIMATION_DURATION
        } else {
            animate().cancel()
            titleView.animate().cancel()
            alpha = 0.5f
            titleView.alpha = 0.5f
        }
    }

    /**
     * One visibility value drives both icons and the separator together, so they are never shown
     * or hidden separately through this method.
     */
    fun setImageVisibility(visibility: Int) {
        iconHeatView.visibility = visibility
        iconCoolView.visibility = visibility
        vSeparator.visibility = visibility
    }

    fun setText(badgeText: String?) {
        titleView.text = badgeText
    }

    fun setTextColor(@ColorInt colorId: Int) {
        titleView.setTextColor(colorId)
    }

    /**
     * The size is taken as raw pixels, not scaled sp, so callers must convert before passing it.
     */
    fun setTextSize(@Size size: Float) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    companion object {
        private const val ANIMATION_DURATION = 500L
    }
}
