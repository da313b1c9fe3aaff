/*
 * Shows a grid or list of DomainObjectIcon choices with one highlighted selection, and reports the
 * user's picks to a listener. onBindView observes a ListAttribute and resets both the selection
 * and the default to its current item before loading the list. Clicks update the selected icon and
 * position, then refresh the old and new rows so only one stays highlighted. hasIconChanged
 * compares the selection with that default.
 */
package com.dradalor.mmw.zonesettings

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.dradalor.mmw.helper.IconHelper
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute

class IconSelectionRecyclerViewAdapter : BaseRecyclerViewAdapter<CommonViewHolder, DomainObjectIcon>() {
    private var defaultIcon: DomainObjectIcon? = null
    private var selectedIcon: DomainObjectIcon? = null
    /**
     * -1 means no row has been selected or bound as selected yet.
     */
    private var selectedPosition = -1
    private var lastSelectedPosition = -1
    private var onItemChangeListener: OnItemChangeListener? = null

    interface OnItemChangeListener {
        fun onSelectionChange(item: DomainObjectIcon, position: Int)
    }

    /**
     * Each row is a centred LinearLayout holding exactly one ImageView, which binding reads back
     * as child 0.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val ll = LinearLayout(parent.context)
        ll.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        ll.gravity = Gravity.CENTER
        ll.addView(ImageView(parent.context))
        return CommonViewHolder(ll)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: DomainObjectIcon, position: Int) {
        val imgView = (holder.itemView as LinearLayout).getChildAt(0) as ImageView
        val context = imgView.context
        // Example: row 2 is highlighted and row 5 is clicked, so notifyItemChanged(2) clears row
        // 2, lastSelectedPosition becomes 5, and notifyItemChanged(5) highlights it.
        imgView.setOnClickListener {
            selectedPosition = position
            selectedIcon = item
            lastSelectedPosition = if (lastSelectedPosition == -1) selectedPosition else {
                notifyItemChanged(lastSelectedPosition)
                selectedPosition
            }
            notifyItemChanged(selectedPosition)
            onItemChangeListener?.onSelectionChange(item, position)
        }

        // Highlight is decided by equality with selectedIcon rather than by position, and binding
        // it records the row so a later click can clear it.
        if (item == selectedIcon) {
            lastSelectedPosition = position
            setIcon(imgView, context, item, true)
            imgView.background = ViewUtils.getCircleBackground(context, true)
        } else {
            setIcon(imgView, context, item, false)
            imgView.background = null
        }
    }

    private fun setIcon(imgView: ImageView, context: Context, zoneIcon: DomainObjectIcon, isActive: Boolean) {
        imgView.setImageDrawable(ViewUtils.setDrawableActive(
            context, ContextCompat.getDrawable(context, IconHelper.getActiveIconResId(zoneIcon)), isActive
        ))
    }

    /**
     * Compares ordinals, so both null gives false and only one null gives true.
     */
    fun hasIconChanged() : Boolean {
        return selectedIcon?.ordinal != defaultIcon?.ordinal
    }

    fun onBindView(icons: ListAttribute<DomainObjectIcon, *>?, activity: Activity) {
        // Each update resets the default to the new item, so hasIconChanged is false until the
        // user picks another icon; setData runs on the UI thread.
        icons?.observe { icon ->
            selectedIcon = icon.item
            defaultIcon = icon.item
            activity.runOnUiThread { setData(icon.list) }
        }
    }

    fun setOnSelectionChangeListener(onItemChangeListener: OnItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener
    }
}
