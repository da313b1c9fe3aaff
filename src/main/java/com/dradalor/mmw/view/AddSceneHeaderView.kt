/*
 * Header row that inflates a title-and-divider layout into a full-width, vertically centred
 * LinearLayout and lets callers set the title, show or hide the divider, and dim the row when
 * disabled. The child views are looked up once at construction. Each setter works only on those
 * cached references, so it does nothing if its view id is missing from the layout.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider

class AddSceneHeaderView(context: Context) : LinearLayout(context) {
    private var tvTitle: TextView? = null
    private var dividerView: View? = null

    init {
        initView(context)
    }

    /**
     * Function to initialize views
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.add_scene_item_view, this)
        tvTitle = findViewById(R.id.tv_lst_item_title)
        dividerView = findViewById(R.id.view_divider)
        tvTitle?.typeface = ThemeResourceProvider.getThemeFont(context, FontWeight.Medium)
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Function to change visibility of divider
     */
    fun setDividerVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        dividerView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Function to change state alpha depending on enable / disable
     */
    fun setState(enableState: EnableStateEnum) {
        // Disabled maps to half opacity and isEnabled false; every other enum value gives full
        // opacity and enabled.
        alpha =
            if (enableState == EnableStateEnum.Disabled) 0.5f else 1f
        isEnabled = enableState != EnableStateEnum.Disabled
    }

    /**
     * Function to set title
     */
    fun setTitle(title: String) {
        tvTitle?.text = title
    }
}
