/*
 * Hosts the Compose keypad column inside a classic vertical LinearLayout so it can be used
 * wherever an IKeypadColumnView is expected. setUI builds the composed content from the column
 * view model.
 */
package com.dradalor.mmw.view.tweaker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.interfaces.IKeypadColumnView
import com.dradalor.mmw.view.compose.composable.wrapContentViewWithFrameLayout
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.uicomponents.gesture.ViewActionDetector

class GreatHornedOwlKeypadView @JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null) : LinearLayout(context, attrs), IKeypadColumnView {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        orientation = VERTICAL

    }

    /**
     * Edit mode is ignored, so this view never reacts to editing.
     */
    override fun setEditStateToUI(
        editModeEnabled: Boolean,
        viewActionBuilder: ViewActionDetector.ViewActionBuilder
    ) {
       //none
    }

    /**
     * Each call appends another wrapped ComposeView; children added earlier are left in place.
     */
    override fun setUI(keypadColumnViewModel: KeypadColumnViewModel) {
        val composeView = ComposeView(context).apply {
            // The composition outlives detach and is disposed only when the view tree's lifecycle
            // owner is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DradalorTheme {
                    // This resolves to the composable function, not this class, because the
                    // arguments are a Modifier and a view model.
                    GreatHornedOwlKeypadView(Modifier, keypadColumnViewModel)
                }
            }
        }
        addView(wrapContentViewWithFrameLayout(composeView, context))
    }

}
