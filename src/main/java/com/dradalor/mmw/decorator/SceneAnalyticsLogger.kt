/*
 * Wraps an ISceneActionListener so that each scene action first tags an analytics event and is
 * then forwarded unchanged to the wrapped listener. It reuses the keypad button action event name.
 * The from attribute, set to the scenes tab value, is what sets these events apart.
 */
package com.dradalor.mmw.decorator

import android.content.Context
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel
import com.dradalor.mmw.interfaces.ISceneActionListener
import com.dradalor.uicomponents.gesture.ViewActionEnum

class SceneAnalyticsLogger (
    private val context: Context,
    private val sceneActionListener: ISceneActionListener
    ) : ISceneActionListener {

    override fun onActionPerformed(sceneListItemModel: SceneListItemModel, actionEnum: ViewActionEnum) {
        logInteraction(actionEnum)
        sceneActionListener.onActionPerformed(sceneListItemModel, actionEnum)
    }

    /**
     * Reads the attribute keys and values from string resources, so the Context must be able to
     * resolve them.
     */
    private fun logInteraction(actionEnum: ViewActionEnum) {
        val eventName = context.getString(R.string.analytics_event_keypad_button_action)
        val event = AnalyticEvent(eventName)

        val from = context.getString(R.string.analytics_attr_from_value_scenes_tab)
        event.addAttribute(context.getString(R.string.analytics_attr_from), from)

        event.addAttribute(context.getString(R.string.analytics_attr_user_action), actionEnum.toString())

        DradalorAnalytics.tagAnalyticEvent(event)
    }
}
