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

/**
 * One column of an Aviena keypad: its buttons drawn in Compose by the keypad column composable of
 * this package (buttons top to bottom, raise and lower kept together); taps, double taps and
 * holds go to the system.
 */
class AvienaKeypadColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), IKeypadColumnView {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        orientation = VERTICAL
    }

    override fun setEditStateToUI(
        editModeEnabled: Boolean,
        viewActionBuilder: ViewActionDetector.ViewActionBuilder
    ) {
        // The composable buttons send their own actions; there is no edit state to show.
    }

    override fun setUI(keypadColumnViewModel: KeypadColumnViewModel) {
        val composeView = ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DradalorTheme {
                    GreatHornedOwlKeypadView(Modifier, keypadColumnViewModel)
                }
            }
        }
        addView(wrapContentViewWithFrameLayout(composeView, context))
    }
}
