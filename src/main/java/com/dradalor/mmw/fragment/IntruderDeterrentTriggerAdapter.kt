/*
 * Draws one row for each event type paired with its trigger programming: a header with an icon and
 * text, an enable switch, and a summary row for the programmed lights. The base adapter gets the
 * list and calls getViewHolder and onBindViewHolderOverload to build and fill rows, and uses
 * areItemsTheSame and areContentTheSame when comparing lists. User actions leave through two
 * constructor callbacks. A tap on the lights row calls onItemClick, and flipping the switch tags
 * an analytics event and then calls onEnabledToggled.
 */
package com.dradalor.mmw.fragment

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.cloudthings.ring.datamodel.EventType
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils

class IntruderDeterrentTriggerAdapter(
    values: List<Pair<EventType, TriggerProgramming>> = emptyList(),
    private val onItemClick: (Pair<EventType, TriggerProgramming>) -> Unit,
    private val onEnabledToggled: (Pair<EventType, TriggerProgramming>, Boolean) -> Unit,
): BaseRecyclerViewAdapter<IntruderDeterrentTriggerAdapter.ViewHolder, Pair<EventType, TriggerProgramming>>(values) {

    /**
     * Both halves of the pair are compared with ==, so any change to the programming counts as
     * changed content.
     */
    override fun areContentTheSame(oldItem: Pair<EventType, TriggerProgramming>, newItem: Pair<EventType, TriggerProgramming>): Boolean {
        return oldItem == newItem
    }

    /**
     * Rows are matched by event type alone, so two entries with the same event type count as the
     * same item. A null newItem never matches a non-null event type.
     */
    override fun areItemsTheSame(oldItem: Pair<EventType, TriggerProgramming>, newItem: Pair<EventType, TriggerProgramming>?): Boolean {
        return oldItem.first == newItem?.first
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_trigger, parent, false))

    override fun onBindViewHolderOverload(holder: ViewHolder, item: Pair<EventType, TriggerProgramming>, position: Int) {
        with(holder) {
            bindTrigger(item.first, item.second)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val headerTextView: TextView = view.findViewById(R.id.tv_trigger_header_text)
        private val enabledSwitch: Switch = view.findViewById(R.id.switch_enabled)
        private val programmedLightsRowView: ViewGroup = view.findViewById(R.id.view_programmed_lights_row)
        private val programmedLightsTextView: TextView = view.findViewById(R.id.tv_programmed_lights)
        private val context: Context = view.context

        /**
         * The click callback uses the eventType argument, while the icon, the header and the
         * toggle callback use trigger.triggerType.
         */
        fun bindTrigger(eventType: EventType, programming: TriggerProgramming) {
            val trigger = programming.trigger

            // The listener is replaced on every bind, so a recycled holder reports the item it now
            // shows.
            programmedLightsRowView.setOnClickListener {
                onItemClick(Pair(eventType, programming))
            }

            // Unknown gets no icon and, below, an empty header.
            val drawablePrefix = when (trigger.triggerType) {
                EventType.Rung -> context.getDrawable(R.drawable.ic_doorbell_effective_small)
                EventType.Motion -> context.getDrawable(R.drawable.ic_motion_effective_small)
                EventType.Unknown -> null
            }

            headerTextView.setCompoundDrawablesWithIntrinsicBounds(drawablePrefix, null, null, null)
            headerTextView.text = when (trigger.triggerType) {
                EventType.Rung -> context.getString(R.string.header_when_doorbell_rings)
                EventType.Motion -> context.getString(R.string.header_when_motion_detected)
                EventType.Unknown -> ""
            }

            // The old listener is removed before isChecked is set. Otherwise, rebinding a recycled
            // row would fire the previous item's listener and send an unwanted analytics event and
            // toggle callback.
            enabledSwitch.setOnCheckedChangeListener(null)
            enabledSwitch.visibility = if (programming.trigger.hasProgramming) View.VISIBLE else View.GONE
            // A trigger with no detection group data shows as switched off.
            enabledSwitch.isChecked = trigger.detectionGroupData?.enabled ?: false
            enabledSwitch.setOnCheckedChangeListener { _, isChecked ->
                val event = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_toggle_ring_programming))

                if (isChecked) {
                    event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_value_enabled), AnalyticsConstants.getString(R.string.analytics_attr_value_yes))
                } else {
                    event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_value_enabled), AnalyticsConstants.getString(R.string.analytics_attr_value_no))
                }

                DradalorAnalytics.tagAnalyticEvent(event)
                // Runs only after the analytics event is tagged, and reports the state the user
                // chose.
                onEnabledToggled(Pair(trigger.triggerType, programming), isChecked)
            }

            // With three affected resources, the plural resource is chosen for quantity 3 and
            // formatted with 3, in the secondary text color. Without programming, the row shows
            // the select-lights prompt in the accent color instead. Both branches cast the view's
            // context to Activity, so the row must be inflated from an Activity context.
            val (text, textColorId) =
                if (programming.trigger.hasProgramming) {
                    Pair(
                        context.resources.getQuantityString(R.plurals.lbl_light_count, programming.affectedResources.size, programming.affectedResources.size),
                        ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.textColorSecondary)
                    )
                } else {
                    Pair(
                        context.getString(R.string.lbl_select_lights),
                        ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.colorAccent)
                    )
                }

            programmedLightsTextView.text = text
            programmedLightsTextView.setTextColor(textColorId)

            // No detection group data counts as not limited to night.
            val onlyAtNight = programming.trigger.detectionGroupData?.onlyAtNight ?: false
            val drawable = if (onlyAtNight) context.getDrawable(R.drawable.ic_moon) else null
            // The drawable is set to null when not at night, so a recycled row drops a moon icon
            // left over from an earlier item.
            programmedLightsTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }
}
