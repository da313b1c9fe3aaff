/*
 * Shows schedule groups (TimeClock records) as single-choice rows in a RecyclerView. Each holder
 * wraps a ListItemSingleChoiceView built in code. Binding sets only the title, so any other state
 * on a recycled row stays as it was.
 */
package com.dradalor.mmw.adapter

import android.view.ViewGroup
import android.widget.AdapterView
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ListItemSingleChoiceView

class ScheduleGroupsRecyclerViewAdapter(
    scheduleGroups: MutableList<TimeClock>?
) : BaseRecyclerViewAdapter<CommonViewHolder, TimeClock>(scheduleGroups) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val listItemSingleChoiceView = ListItemSingleChoiceView(parent.context)
        return CommonViewHolder(listItemSingleChoiceView)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: TimeClock, position: Int) {
        // This cast holds because getViewHolder only ever wraps a ListItemSingleChoiceView.
        val listItemSingleChoiceView = holder.itemView as ListItemSingleChoiceView
        listItemSingleChoiceView.setTitle(item.name)
    }

    /**
     * This override only delegates to the base class and changes no behaviour.
     */
    override fun setOnItemClickListener(itemClickListener: AdapterView.OnItemClickListener?) {
        super.setOnItemClickListener(itemClickListener)
    }
}
