/*
 * Lists systems with the same row layout as places, hiding the extra-info line. Tapping the menu
 * area opens a popup that shows rename and hides share and remove, then passes the chosen item id
 * and the bound system to the constructor callback. The callback's Boolean is returned as the
 * popup's click result.
 */
package com.dradalor.mmw.adapter

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu

import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder

class PlaceSystemListAdapter(private val systemOptionListener: (Int, PlaceSystemDataModel) -> Boolean) :
    BaseRecyclerViewAdapter<CommonViewHolder, PlaceSystemDataModel>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.place_manager_list_item_view, parent, false))
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: PlaceSystemDataModel, position: Int) {
        val tv_system_name: TextView = holder.itemView.findViewById(R.id.tv_place_name)
        val tv_extra_info: TextView = holder.itemView.findViewById(R.id.tv_place_extra_info)
        // The separator view, not the menu area, is used as the popup anchor.
        val separator = holder.itemView.findViewById<View>(R.id.place_separator)
        val llMenu: LinearLayout = holder.itemView.findViewById(R.id.ll_menu)
        tv_system_name.text = item.name
        tv_extra_info.visibility = View.GONE

        llMenu.setOnClickListener {
            val popup = PopupMenu(holder.itemView.context, separator)
            popup.menuInflater
                .inflate(R.menu.space_manager_menu, popup.menu)
            // The menu is inflated fresh on every tap, so these visibility overrides are applied
            // again each time the popup opens.
            popup.menu.findItem(R.id.item_rename).setVisible(true)
            popup.menu.findItem(R.id.item_share).setVisible(false)
            popup.menu.findItem(R.id.item_remove).setVisible(false)
            popup.setOnMenuItemClickListener { menuItem: MenuItem ->
                return@setOnMenuItemClickListener systemOptionListener(menuItem.itemId, item)
            }
            popup.show()
        }
    }
}
