/*
 * Turns a map of section header strings to alias rows into a sectioned RecyclerView list in which
 * each row can be ticked and given a voice alias. getItemViewType sorts each child row into one of
 * three looks. Blank items get a fixed-height Space, unsupported items get a header-styled
 * TextView with an info icon, and the rest use the inflated checkbox-plus-edit-text layout;
 * section headers are plain TextViews. Binding writes user input straight back into the
 * AliasDataModel objects, so row state lives in the models and survives view recycling.
 * aliasEditListener is asked for suggestions, validation errors and taps on unsupported items.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.interfaces.VoiceAliasEditListener
import com.dradalor.mmw.view.ClickableCheckBox
import com.dradalor.mmw.view.EditTextView
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.listeners.OnAnyChangeListener
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder

class VoiceAliasEditListAdapter(data: Map<String, List<AliasDataModel>>) : SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, String, AliasDataModel>(data) {

    /**
     * Optional. While it is null, checking a row sets alias and error to null, edits clear any
     * error, and taps on unsupported rows do nothing.
     */
    var aliasEditListener: VoiceAliasEditListener? = null

    override fun getChildViewHolder(parent: ViewGroup): CommonViewHolder {
        // The layout is inflated with a null parent, so the XML root's layout params are not
        // applied; the next line sets full-width, wrap-content params instead.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.alias_list_item_view, null)
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        val chkboxShowHidden = itemView.findViewById<ClickableCheckBox>(R.id.chk_device_name)
        val etShowHiddenItem = itemView.findViewById<EditTextView>(R.id.et_alias)
        // Applies the ViewUtils voice-controllable filters to the inner edit field, passing 50.
        ViewUtils.setVoiceControllableFilters(etShowHiddenItem.valueView, 50)
        chkboxShowHidden.setCheckBoxDrawable(R.drawable.check_box_selector)
        etShowHiddenItem.hideDivider()
        return CommonViewHolder(itemView)
    }

    override fun getSectionViewHolder(parent: ViewGroup): CommonViewHolder {
        val tvHeader = TextView(parent.context)
        tvHeader.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                parent.context.resources.getDimension(R.dimen.text_normal))
        val smallPadding = parent.context.resources.getDimensionPixelSize(R.dimen.small)
        // Uses the small dimension on left, top and bottom, and keeps whatever right padding the
        // TextView already has.
        tvHeader.setPadding(smallPadding, smallPadding, tvHeader.paddingRight, smallPadding)
        tvHeader.setTextColor(
                ViewUtils.getColorFromAttributes(parent.context as Activity, R.attr.headerTextColor))
        return CommonViewHolder(tvHeader)
    }

    override fun onBindChildViewHolder(holder: CommonViewHolder, item: AliasDataModel) {
        // Blank items are shown as a bare Space built in getViewHolder, so there is nothing to
        // bind.
        if (item.blank) {
            return
        }
        val aliasItem = holder.itemView
        if (item.isSupported) {
            val chkboxDeviceName = aliasItem.findViewById<ClickableCheckBox>(R.id.chk_device_name)
            val etAlias = aliasItem.findViewById<EditTextView>(R.id.et_alias)
            // Listeners from an earlier bind are detached before title, checked state and text are
            // set, so these programmatic updates on a recycled holder cannot write into another
            // item's model.
            chkboxDeviceName.onCheckedChangeListener = null
            etAlias.setAnyChangeListener(null)
            chkboxDeviceName.title = item.title
            chkboxDeviceName.isChecked = item.isChecked
            updateView(etAlias, item)
            // Checking asks the listener for a suggested alias and error, and unchecking clears
            // both. updateView then refreshes the field, which also shows or hides it.
            chkboxDeviceName.onCheckedChangeListener = OnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
                if (isChecked) {
                    val aliasSuggestion = aliasEditListener?.getAliasSuggestion(item)
                    item.alias = aliasSuggestion?.alias
                    item.error = aliasSuggestion?.error
                } else {
                    item.alias = null
                    item.error = null
                }
                updateView(etAlias, item)
            }
            // On each text change the new value is stored and revalidated through the listener,
            // and the error is shown in place without calling updateView.
            etAlias.setAnyChangeListener(OnAnyChangeListener { editText ->
                item.alias = editText.value
                item.error = aliasEditListener?.errorOrNull(item)
                editText.setError(item.error)
            })
        } else {
            (holder.itemView as TextView).apply {
                text = item.title
                setOnClickListener { aliasEditListener?.onUnsupportedItemClicked() }
            }
        }
    }

    override fun onBindSectionViewHolder(holder: CommonViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }

    /**
     * Copies alias and error from the model into the field and shows the field only while the row
     * is checked. GONE also removes it from layout, so unchecked rows collapse.
     */
    private fun updateView(editTextView: EditTextView, item: AliasDataModel) {
        editTextView.value = item.alias
        editTextView.setError(item.error)
        if (item.isChecked) {
            editTextView.visibility = View.VISIBLE
        } else {
            editTextView.visibility = View.GONE
        }
        editTextView.valueView.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * Treats getItem's result as a DataInfo wrapper. Only AliasDataModel children are remapped;
     * headers keep the superclass type. Example: an item with blank=true yields EMPTY (2) even if
     * isSupported is false, because blank is tested first.
     */
    override fun getItemViewType(position: Int): Int {
        val data = (this.getItem(position) as DataInfo).data
        return if (data is AliasDataModel) {
            when {
                data.blank -> EMPTY
                !data.isSupported -> UNSUPPORTED
                else -> super.getItemViewType(position)
            }
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Builds the UNSUPPORTED and EMPTY views here and hands every other view type to the
     * superclass.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        UNSUPPORTED -> {
            val tvUnsupported = TextView(parent.context)
            tvUnsupported.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            tvUnsupported.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    parent.context.resources.getDimension(R.dimen.text_normal))
            val smallPadding = parent.context.resources.getDimensionPixelSize(R.dimen.small)
            tvUnsupported.setPadding(smallPadding, smallPadding, tvUnsupported.paddingRight, smallPadding)
            tvUnsupported.setTextColor(
                    ViewUtils.getColorFromAttributes(parent.context as Activity, R.attr.headerTextColor))
            // Puts the ic_info drawable on the right side, tinted with the theme's colorPrimary.
            tvUnsupported.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ViewUtils.sourceInWithColor(ContextCompat.getDrawable(parent.context, R.drawable.ic_info),
                            ViewUtils.getColorFromAttributes(parent.context as Activity, R.attr.colorPrimary)), null)
            CommonViewHolder(tvUnsupported)
        }
        EMPTY -> {
            val emptySpace = Space(parent.context)
            // The Space spans the full width and has the default_minimum_height, giving an empty
            // gap row.
            val emptyItemHeight = parent.context.resources.getDimensionPixelSize(R.dimen.default_minimum_height)
            emptySpace.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, emptyItemHeight)
            CommonViewHolder(emptySpace)
        }
        else -> super.getViewHolder(parent, viewType)
    }

}
