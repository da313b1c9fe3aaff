/*
 * Shows schedule groups (TimeClock records) as single-choice rows in an AdapterView, with each row
 * titled by its group name. Each getView call ignores convertView and builds a fresh row. The row
 * is tagged with its TimeClock so click handlers can read the group from the view.
 */
package com.dradalor.mmw.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.uicomponents.views.ListItemSingleChoiceView

class ScheduleGroupsAdapter(groups: List<TimeClock>) : BaseAdapter() {
    private var scheduleGroups: List<TimeClock> = groups
    override fun getCount(): Int {
        return scheduleGroups.size
    }

    override fun getItem(position: Int): Any {
        return scheduleGroups[position]
    }

    override fun getItemId(position: Int): Long {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val timeClock = scheduleGroups[position]
        val listItemSingleChoiceView = ListItemSingleChoiceView(parent.context)
        listItemSingleChoiceView.setLeftChecked()
        listItemSingleChoiceView.setTitle(timeClock.name)
        listItemSingleChoiceView.tag = timeClock
        listItemSingleChoiceView.showDividers = 0
        listItemSingleChoiceView.setShortDividerVisibility(View.GONE)
        // getDimension returns the dimension already converted to pixels.
        listItemSingleChoiceView.setTitleSize(parent.context.resources.getDimension(R.dimen.text_medium))

        return listItemSingleChoiceView
    }
}
