/*
 * Lists ring devices as cells whose title, subtitles and icons show how their rung and motion
 * triggers are programmed. getViewHolder builds one fixed cell layout. onBindViewHolderOverload
 * picks the programmed or unprogrammed text path, then sets a doorbell icon beside the subtitle
 * and a motion icon on the right, each from getTriggerDrawable. Clicking a cell passes its device
 * to onItemClick.
 */
package com.dradalor.mmw.ring.view.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.cloudthings.ring.datamodel.EventType
import com.dradalor.cloudthings.ring.datamodel.RingDeviceType
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.IntruderDeterrentTrigger
import com.dradalor.mmw.ring.data.datamodel.RingDevice
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView
import com.dradalor.uicomponents.views.CommonViewHolder

class RingDeviceRecyclerAdapter(private val onItemClick: (RingDevice) -> Unit) :
        BaseRecyclerViewAdapter<CommonViewHolder, RingDevice>() {
    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder? {
        val context = parent.context
        val cellView = CheckableImageTitleSubtitleView(context)
        cellView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        val medium = context.resources.getDimensionPixelOffset(R.dimen.medium)
        cellView.setPadding(0, medium, medium, medium)

        cellView.setSubtitle1Size(context.resources.getDimension(R.dimen.text_slightly_smaller_than_normal))
        cellView.setCheckableVisibility(View.GONE)
        cellView.setImageVisibility(View.GONE)
        cellView.setSubtitleRightVisibility(View.VISIBLE)

        // Clears the right margin of the right-hand subtitle. The cast requires that view's layout
        // params to be LinearLayout params.
        val layoutParams = cellView.subtitleRightView.layoutParams as LinearLayout.LayoutParams

        layoutParams.rightMargin = 0

        return CommonViewHolder(cellView)
    }

    public override fun onBindViewHolderOverload(holder: CommonViewHolder, item: RingDevice, position: Int) {
        super.onBindViewHolderOverload(holder, item, position)
        val itemView = holder.itemView as CheckableImageTitleSubtitleView
        val context = itemView.context
        // A device with no Rung or Motion entry in triggersByType gets null here and is treated
        // like an unprogrammed trigger.
        val intruderTrigger = item.triggersByType[EventType.Rung]
        val motionTrigger = item.triggersByType[EventType.Motion]

        itemView.setOnClickListener { onItemClick(item) }

        // A device counts as programmed when either trigger has programming.
        if (intruderTrigger?.hasProgramming == true || motionTrigger?.hasProgramming == true) {
            bindProgrammedDevice(itemView, item)
        } else {
            bindNotProgrammedDevice(itemView, item)
        }

        // Icons are set after either text path on every bind. getTriggerDrawable yields null for a
        // trigger that is absent or unprogrammed or that has no detection group data.
        itemView.setSubtitleDrawables(
            null, getTriggerDrawable(context, intruderTrigger, R.drawable.ic_doorbell_effective,
                R.drawable.ic_doorbell_not_effective),
            null, null)
        itemView.setRightImageDrawable(getTriggerDrawable(context, motionTrigger, R.drawable.ic_motion_effective,
            R.drawable.ic_motion_not_effective))
    }

    private fun bindNotProgrammedDevice(itemView: CheckableImageTitleSubtitleView, item: RingDevice) {
        itemView.setTitle(item.name)

        itemView.setSubtitle1(item.description)
        itemView.setSubtitleRight(itemView.context.getString(R.string.lbl_no_programming))
    }

    private fun bindProgrammedDevice(itemView: CheckableImageTitleSubtitleView, item: RingDevice) {
        val context = itemView.context

        // The device type is appended after the name in the secondary text colour. Any type other
        // than Doorbell or Camera appends an empty string. The cast requires the cell's context to
        // be an Activity.
        itemView.setTitle(ViewUtils.createTextFollowedByLinkText(
            "${item.name} ",
            when (item.deviceType) {
                RingDeviceType.Doorbell -> context.getString(R.string.lbl_doorbell)
                RingDeviceType.Camera -> context.getString(R.string.lbl_camera)
                else -> ""
            },
            ViewUtils.getColorFromAttributes(context as Activity, android.R.attr.textColorSecondary), false
        ))
        val intruderTrigger = item.triggersByType[EventType.Rung]
        val motionTrigger = item.triggersByType[EventType.Motion]
        val intruderHasProgramming = intruderTrigger?.hasProgramming == true
        val motionHasProgramming = motionTrigger?.hasProgramming == true
        val intruderAtNight = intruderTrigger?.detectionGroupData?.onlyAtNight ?: false
        val motionAtNight = motionTrigger?.detectionGroupData?.onlyAtNight ?: false

        // Consider a night-only rung trigger together with a programmed all-day motion trigger:
        // this gives the doorbell-at-night label. If both triggers are night-only, or one is
        // night-only and the other unprogrammed, the general effective-at-night label is used
        // instead. If neither trigger is night-only, the subtitle is null.
        itemView.setSubtitle1(if (intruderAtNight && motionHasProgramming && !motionAtNight) {
            context.getString(R.string.lbl_doorbell_at_night)
        } else if (motionAtNight && intruderHasProgramming && !intruderAtNight) {
            context.getString(R.string.lbl_motion_at_night)
        } else if (intruderAtNight || motionAtNight) {
            context.getString(R.string.lbl_effective_at_night)
        } else {
            null
        })

        // Clears the right subtitle so a recycled cell does not keep the no-programming label from
        // an earlier bind.
        itemView.setSubtitleRight(null)
    }

    private fun getTriggerDrawable(context: Context, trigger: IntruderDeterrentTrigger?,
            @DrawableRes iconEffective: Int,
            @DrawableRes iconNotEffective: Int): Drawable? {
        // Returns null when the trigger is missing or unprogrammed or has no detection group data.
        // Otherwise the enabled flag chooses both the icon (effective or not effective) and the
        // tint (primary or secondary text colour). The cast to Activity again requires an Activity
        // context.
        return trigger?.takeIf { it.hasProgramming }?.detectionGroupData?.let {
            val icon = if (it.enabled) iconEffective else iconNotEffective
            val textColorAttribute = if (it.enabled) android.R.attr.textColorPrimary else
                    android.R.attr.textColorSecondary

            context.getDrawable(icon)?.also { drawable ->
                drawable.setTint(ViewUtils.getColorFromAttributes(context as Activity, textColorAttribute))
            }
        }
    }
}
