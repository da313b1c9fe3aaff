package com.dradalor.mmw.view.animators

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of a list of zones, each holding its own list of BLE device views. A changed zone
 * keeps its holder, so the device list inside it animates its own changes (BleDeviceItemAnimator)
 * instead of the whole zone cross-fading.
 */
class BleZoneItemAnimator : DefaultItemAnimator() {

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
}
