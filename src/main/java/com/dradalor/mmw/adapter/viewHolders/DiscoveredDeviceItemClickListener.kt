/*
 * Item click listener that also gets per-position add and flash actions; flash additionally
 * receives a progress callback.
 */
package com.dradalor.mmw.adapter.viewHolders

import android.widget.AdapterView

interface DiscoveredDeviceItemClickListener : AdapterView.OnItemClickListener {

    fun onAddClick(position: Int)

    fun onFlashClick(position: Int, showProgress : () -> Unit)

}
