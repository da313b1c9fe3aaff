/*
 * Backs a list of checkable weekday rows for a schedule. A sorted map from weekday to checked flag
 * holds the state. getView draws one row per map entry in key order, and setSelection rewrites the
 * flags and asks the list to redraw. Row count and content come from this map, not from
 * ArrayAdapter's own item list.
 */
package com.dradalor.mmw.hvac.view.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.WeekDaysEnum

import java.util.SortedMap

class HvacScheduleDaysSelectionAdapter(context: Activity) :
    ArrayAdapter<Pair<WeekDaysEnum, Boolean>>(context, LAYOUT_RESOURCE_ID) {

    private val context: Activity
    private val inflater: LayoutInflater
    /**
     * Sorted by WeekDaysEnum's natural order and starts with all seven days unchecked, so getCount
     * gives 7 while the keys are unchanged. The map is public and mutable.
     */
    val data: SortedMap<WeekDaysEnum, Boolean>

    init {
        this.context = context
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.data = sortedMapOf(
            WeekDaysEnum.Sunday to false,
            WeekDaysEnum.Monday to false,
            WeekDaysEnum.Tuesday to false,
            WeekDaysEnum.Wednesday to false,
            WeekDaysEnum.Thursday to false,
            WeekDaysEnum.Friday to false,
            WeekDaysEnum.Saturday to false,
        )
    }

    override fun getCount(): Int {
        return data.size
    }

    class ViewHolder {
        var textView: AppCompatCheckedTextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        val holder: ViewHolder
        // A recycled row already carries its ViewHolder in its tag. Only new rows inflate the
        // layout and look up the checked text view.
        if (convertView == null) {
            v = inflater.inflate(LAYOUT_RESOURCE_ID, null)
            holder = ViewHolder()
            holder.textView = v?.findViewById<AppCompatCheckedTextView>(R.id.checkedTextView) as AppCompatCheckedTextView
            v.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // elementAt walks the entries in key order on each call, so position 2 is the third day in
        // enum order.
        val item = data.entries.elementAt(position)
        holder.textView?.isChecked = item.value
        // longWeek is used as a string resource id for the row label.
        holder.textView?.text = context.resources.getString(item.key.longWeek)
        return v!!
    }

    fun setSelection(daysOfWeek: Set<WeekDaysEnum>) {
        // A snapshot is taken before posting, so changes to the caller's set after this call do
        // not alter the queued update.
        val days = daysOfWeek.toSet()
        // The map update and notifyDataSetChanged are posted to the UI thread, so callers may
        // invoke setSelection from another thread.
        context.runOnUiThread {
            // Every day is cleared first, so days missing from daysOfWeek end up unchecked, and an
            // empty set clears all seven.
            data.forEach {
                data[it.key] = false
            }
            days.forEach {
                data[it] = true
            }
            notifyDataSetChanged()
        }
    }

    companion object {
        private val LAYOUT_RESOURCE_ID = R.layout.layout_hvac_schedule_day_selection
    }
}
