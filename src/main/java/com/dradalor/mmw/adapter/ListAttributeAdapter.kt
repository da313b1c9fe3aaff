/*
 * Shows a set of string choices as borderless buttons in single-choice mode, with each row's
 * checked state taken from its CommonCheckableViewModel. getViewHolder creates a bare button, and
 * onBindViewHolderOverload sets its label, text size, checked state and enabled state.
 * setModeEnabled switches every button on or off together.
 */
package com.dradalor.mmw.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewHolders.HvacDetailViewHolder
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

class ListAttributeAdapter(list: List<CommonCheckableViewModel<String>>) : BaseRecyclerViewAdapter<HvacDetailViewHolder, CommonCheckableViewModel<String>>() {

    private var mEnabled: Boolean = true
    /**
     * Labels longer than six characters use the smallest text size. For example, "Heat" (4
     * characters) gets text_small and "Automatic" (9 characters) gets text_smallest.
     */
    private val MAX_LENGTH_OF_STRING_FOR_ONE_LINE = 6

    init {
        data = list
        // single choice mode
        setChoiceMode(1)
    }


    override fun getViewHolder(parent: ViewGroup, viewType: Int): HvacDetailViewHolder {
        // The padding is removed so the label can use the whole button.
        val button = AppCompatButton(parent.context, null, R.attr.borderlessButtonStyle)
        button.setPadding(0, 0, 0, 0)

        return HvacDetailViewHolder(button)
    }

    override fun onBindViewHolderOverload(
        holder: HvacDetailViewHolder,
        item: CommonCheckableViewModel<String>,
        position: Int
    ) {
        val button = holder.holderView
        val data: String = item.data
        // The raw label string is stored as the tag, so a click handler can read which choice was
        // pressed.
        button.tag = data
        val context: Context = button.context.applicationContext
        if (data.length > MAX_LENGTH_OF_STRING_FOR_ONE_LINE) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_smallest).toFloat())
        else button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_small).toFloat())
        button.text = data
        holder.setChecked(item.isChecked())
        // mEnabled is read only while binding, so a call to setModeEnabled shows up only once the
        // rows are bound again.
        holder.setEnabled(mEnabled)
    }

    fun setModeEnabled(enabled: Boolean) {
        mEnabled = enabled
    }
}
