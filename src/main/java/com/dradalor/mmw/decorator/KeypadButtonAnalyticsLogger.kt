/*
 * Wraps an IKeypadButtonActionListener so that each keypad button action first tags an analytics
 * event and is then passed unchanged to the wrapped listener. The event name and attribute keys
 * and values are read from string resources through the given Context. The event records the
 * action and marks the keypad popover as its source.
 */
package com.dradalor.mmw.decorator

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.interfaces.IKeypadButtonActionListener
import com.dradalor.uicomponents.gesture.ViewActionEnum

class KeypadButtonAnalyticsLogger (
    private val context: Context,
    @VisibleForTesting val keypadButtonViewActionListener: IKeypadButtonActionListener
) : IKeypadButtonActionListener {

    override fun onActionPerformed(buttonViewModel: KeypadButtonViewModel?, actionEnum: ViewActionEnum?) {

        logInteraction(actionEnum)
        keypadButtonViewActionListener.onActionPerformed(buttonViewModel, actionEnum)
    }

    private fun logInteraction(actionEnum: ViewActionEnum?) {
        // A null actionEnum is still logged, since toString() on null gives the text "null".
        val eventName = context.getString(R.string.analytics_event_keypad_button_action)
        val event = AnalyticEvent(eventName)

        event.addAttribute(context.getString(R.string.analytics_attr_user_action), actionEnum.toString())

        val from = context.getString(R.string.analytics_attr_from_value_keypad_popover)
        event.addAttribute(context.getString(R.string.analytics_attr_from), from)

        DradalorAnalytics.tagAnalyticEvent(event)
    }
}
