/*
 * A placeholder keypad column that ignores its view model and shows a fixed, centered prompt to
 * update, using the normal text style. Edit mode changes nothing.
 */
package com.dradalor.mmw.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.interfaces.IKeypadColumnView
import com.dradalor.uicomponents.gesture.ViewActionDetector
import com.dradalor.uicomponents.utils.ViewUtils

class ComingSoonKeypadColumnView(context: Context) : AppCompatTextView(context), IKeypadColumnView {

    override fun setUI(keypadColumnViewModel: KeypadColumnViewModel) {
        TextViewCompat.setTextAppearance(this, R.style.Text_Normal)
        // The theme color is read only when the context is itself an Activity. Any other context
        // keeps the color from the text appearance.
        val activity: Activity? = when (context) {
            is Activity -> context as Activity
            else -> null
        }

        activity?.let{ ViewUtils.getColorFromAttributes(it, R.attr.itemNameTextColor) }?.let { setTextColor(it) }
        gravity = Gravity.CENTER
        val medium = context.resources.getDimensionPixelOffset(R.dimen.medium)
        // Only the horizontal padding is set to the medium dimension; the top and bottom padding
        // stay as they are.
        setPadding(medium, paddingTop, medium, paddingBottom)
        text = context.getString(R.string.alert_update_to_use_pico)
    }

    override fun setEditStateToUI(
        editModeEnabled: Boolean,
        viewActionBuilder: ViewActionDetector.ViewActionBuilder
    ) {
        // No-op
    }

}
