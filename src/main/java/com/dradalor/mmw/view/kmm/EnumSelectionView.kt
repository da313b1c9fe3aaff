/*
 * Lists the choices of an enum attribute as checkable rows and keeps at most one of them checked.
 * Each emission rebuilds the row models unchecked, installs a fresh adapter whose clicks call
 * attr.select, and then marks the emitted value through configureWith. selectedIndex remembers the
 * last requested position so the next call can clear it.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.adapter.EnumAttributeAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.unifiedbackend.attribute.enum_.EnumAttribute
import com.dradalor.unifiedbackend.attribute.enum_.EnumAttributeData
import com.dradalor.unifiedbackend.concept.Concept

@StabilityInferred(parameters = 0)
class EnumSelectionView(val viewContext: Context, attributeSet: AttributeSet) : RecyclerView(viewContext, attributeSet) {

    /**
     * This list is rebuilt on each emission, and configureWith reads it, so configureWith must not
     * run before the first emission.
     */
    private lateinit var buttons: List<CommonCheckableViewModel<Concept>>
    private var selectedIndex: Int? = null


    fun bindTo(attr: EnumAttribute) {
        attr.observe { data: EnumAttributeData ->
            buttons = data.concepts.map { concept ->
                CommonCheckableViewModel<Concept>().apply {
                    this.data = concept
                    isChecked = false
                }
            }

            // The adapter is posted before the item notifications that configureWith queues, so
            // those notifications reach this adapter.
            post {
                adapter = EnumAttributeAdapter(buttons).apply {
                    // Clicks only forward the position to the attribute; the checked state changes
                    // only through configureWith.
                    setOnItemClickListener { adapter, view, position, id ->
                        attr.select(position)
                    }
                }
            }

            configureWith(data.value)
        }
    }

    fun configureWith(selected: Int?) {
        selectedIndex?.let { index ->
            buttons.getOrNull(index)?.isChecked = false
            post {
                adapter?.notifyItemChanged(index)
            }
        }
        // A null or out-of-range selection, such as 3 with three buttons, checks nothing but is
        // still stored in selectedIndex.
        if (selected != null && selected >= 0 && selected < buttons.size) {
            buttons[selected].isChecked = true
            post {
                adapter?.notifyItemChanged(selected)
            }
        }
        selectedIndex = selected
    }
}
