/*
 * Shows a list of checkable Concept items as borderless buttons, each labelled with the concept's
 * localized string. The init block loads the list and sets choice mode 1 through the base adapter.
 * setModeEnabled only changes a flag that is read during binding, so it takes effect when rows are
 * next bound.
 */
package com.dradalor.mmw.adapter

import androidx.appcompat.widget.AppCompatButton

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewHolders.HvacDetailViewHolder
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.unifiedbackend.concept.Concept

import android.util.TypedValue
import android.view.ViewGroup

class EnumAttributeAdapter(list: List<CommonCheckableViewModel<Concept>>) : BaseRecyclerViewAdapter<HvacDetailViewHolder, CommonCheckableViewModel<Concept>>() {
    /**
     * A label longer than this many characters gets the smaller text size: "Heating" (7) keeps
     * medium-small, and "Emergency" (9) drops to small.
     */
    private val MAX_LENGTH_OF_STRING_FOR_ONE_LINE = 8
    private var mEnabled = true

    init {
        setData(list)
        setChoiceMode(1)
    }

    fun setModeEnabled(enabled: Boolean) {
        mEnabled = enabled
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): HvacDetailViewHolder {
        val appCompatButton = AppCompatButton(parent.context, null, R.attr.borderlessButtonStyle)
        return HvacDetailViewHolder(appCompatButton)
    }

    override fun onBindViewHolderOverload(holder: HvacDetailViewHolder, item: CommonCheckableViewModel<Concept>, position: Int) {
        val attributeButton = holder.holderView
        attributeButton.tag = item.data       // for set Attribute, set tag here so that we can get it
        val context = attributeButton.context
        val buttonText = item.data.getLocalizedString()
        if (buttonText.length > MAX_LENGTH_OF_STRING_FOR_ONE_LINE) {
            // The dimensions are read as pixels and applied with COMPLEX_UNIT_PX, so the size is
            // not scaled a second time.
            attributeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_small)
                .toFloat())
        } else {
            attributeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources
                .getDimensionPixelSize(R.dimen.text_medium_small).toFloat())
        }
        attributeButton.text = buttonText
        holder.setChecked(item.isChecked)
        // Every row gets the same enabled state from the shared flag, whatever its checked state.
        holder.setEnabled(mEnabled)
    }
}
