/*
 * Renders each HvacViewModel in a new HvacV2ControlView held by a CommonViewHolder, and binds by
 * casting itemView back to that view type.
 */
package com.dradalor.mmw.adapter

import android.view.ViewGroup

import com.dradalor.mmw.view.HvacV2ControlView
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.unifiedbackend.hvac.viewmodel.HvacViewModel

class HvacV2RecyclerAdapter : BaseRecyclerViewAdapter<CommonViewHolder, HvacViewModel>() {
    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val view = HvacV2ControlView(parent.context)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: HvacViewModel, position: Int) {
        (holder.itemView as HvacV2ControlView).bind(item)
    }

    /**
     * Both comparison overrides return false for any pair, so no two items are ever reported as
     * the same item or as having the same content.
     */
    override fun areContentTheSame(oldItem: HvacViewModel?, newItem: HvacViewModel?): Boolean {
        return false
    }

    override fun areItemsTheSame(oldItem: HvacViewModel, newItem: HvacViewModel?): Boolean {
        return false
    }
}
