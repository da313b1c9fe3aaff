/*
 * Shows the items of a list attribute as checkable rows and keeps one row checked to match the
 * attribute's selected index. Each list update rebuilds all row models unchecked, installs a new
 * adapter whose row clicks call select on the attribute, then applies the reported selection
 * through configureWith.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.adapter.ListAttributeAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute

class ListSelectionView : RecyclerView {
    private lateinit var buttons: List<CommonCheckableViewModel<String>>
    /**
     * Index last passed to configureWith; may be out of range, which the unchecking step
     * tolerates.
     */
    private var selectedIndex: Int? = null
    val viewContext: Context

    constructor(viewContext: Context, attributeSet: AttributeSet) : super(viewContext, attributeSet) {
        this.viewContext = viewContext
    }

    fun <T, M> bindTo(attr: ListAttribute<T, M>, map: (T) -> String) {
        bindVisibilityTo(attr)
        attr.observe { list ->
            buttons = list.list.map {
                CommonCheckableViewModel<String>().also { vm ->
                    vm.data = map(it)
                    vm.isChecked = false
                }
            }
            // The adapter is set in a post queued before the notify posts of configureWith, so
            // those notifications reach the new adapter.
            post {
                adapter = ListAttributeAdapter(buttons).also {
                    it.setOnItemClickListener { _, _, position, _ ->
                        attr.select(position)
                    }
                }
            }
            configureWith(list.value)
        }
    }

    fun configureWith(selected: Int?) {
        // Only bindTo sets buttons, so this must run after a list has arrived. Example: with index
        // 1 checked and selected 3 of 5 rows, row 1 is unchecked, row 3 checked and both are
        // redrawn.
        selectedIndex?.let {
            buttons.getOrNull(it)?.isChecked = false
            post { adapter?.notifyItemChanged(it) }
        }
        // A null or out-of-range selection leaves every row unchecked but is still stored.
        if (selected != null && selected >= 0 && selected < buttons.size) {
            buttons[selected].isChecked = true
            post { adapter?.notifyItemChanged(selected) }
        }
        selectedIndex = selected
    }
}
