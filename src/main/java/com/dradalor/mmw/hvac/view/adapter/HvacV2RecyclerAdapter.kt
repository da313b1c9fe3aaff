/*
 * Lists expandable HVAC controls in a RecyclerView, one HvacV2ControlView per ExpandableHvacLAG.
 * The expanded flag lives on each item. Binding passes the flag to the view, and the view's
 * expand/collapse listener writes the new state back, so a rebound row reopens in the state it was
 * left in.
 */
package com.dradalor.mmw.hvac.view.adapter

import android.view.ViewGroup

import com.dradalor.mmw.hvac.usecase.presenter.ExpandableHvacLAG
import com.dradalor.mmw.hvac.view.customview.HvacV2ControlView
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder

class HvacV2RecyclerAdapter : BaseRecyclerViewAdapter<CommonViewHolder, ExpandableHvacLAG>() {

    /**
     * Returning false for every pair means no old and new items are ever matched as the same item
     * or as having the same content.
     */
    override fun areItemsTheSame(oldItem: ExpandableHvacLAG, newItem: ExpandableHvacLAG?): Boolean = false
    override fun areContentTheSame(oldItem: ExpandableHvacLAG?, newItem: ExpandableHvacLAG?): Boolean = false
    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonViewHolder {
        val context = parent.context
        val view = HvacV2ControlView(context)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: ExpandableHvacLAG,
        position: Int
    ) {
        val view = holder.itemView as HvacV2ControlView
        view.bind(item.hvacLAG, item.expanded)
        // The listener is replaced on every bind, so a recycled view writes to the item it
        // currently shows and not to one it showed before.
        view.setOnExpandCollapseListener { hvacControlView ->
            item.expanded = hvacControlView.isExpanded
        }
    }

}
