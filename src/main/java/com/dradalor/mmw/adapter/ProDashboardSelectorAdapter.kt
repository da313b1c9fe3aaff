/*
 * Shows selector rows that each display an item's label, with a chevron tinted in the theme's
 * colorAccent on the trailing side. Each view holder builds its tinted chevron once, at creation.
 * setOnItemClickListener wraps the base adapter's position-based click listener so that callers
 * receive the clicked item instead.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dradalor.mmw.R
import com.dradalor.mmw.prodashboard.ProDashboardSelectorItemViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder

class ProDashboardSelectorAdapter : BaseRecyclerViewAdapter<ProDashboardSelectorAdapter.SelectorItemViewHolder, ProDashboardSelectorItemViewModel>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): SelectorItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_pro_dashboard_selector, parent, false)
        return SelectorItemViewHolder(view)
    }

    override fun onBindViewHolderOverload(holder: SelectorItemViewHolder, item: ProDashboardSelectorItemViewModel, position: Int) {
        holder.permittedSystemsLabel.text = item.labelText
    }

    /**
     * Of the four arguments the base listener passes, only the third, the position i, is used, and
     * it is looked up with getItem.
     */
    fun setOnItemClickListener(onItemClickListener: (item: ProDashboardSelectorItemViewModel) -> Unit) {
        super.setOnItemClickListener { _, _, i, _ ->
            onItemClickListener(getItem(i))
        }
    }

    /**
     * The holder assumes itemView.context is an Activity, because reading colorAccent casts it.
     */
    inner class SelectorItemViewHolder(itemView: View) : CommonViewHolder(itemView) {

        private val drawableChevron: Drawable
        val permittedSystemsLabel: TextView

        init {
            // The chevron drawable is loaded and tinted once per holder rather than on every bind.
            var drawable = ContextCompat.getDrawable(itemView.context, R.drawable.chevron)
            drawableChevron = ViewUtils.sourceInWithColor(
                drawable, ViewUtils.getColorFromAttributes(
                    itemView.context as Activity,
                    R.attr.colorAccent
                )
            )
            // The tinted chevron goes in the end slot at its intrinsic size, and the start, top
            // and bottom drawables are cleared.
            permittedSystemsLabel = itemView.findViewById<TextView>(R.id.tvTitle).apply {
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawableChevron, null)
            }
        }
    }
}
