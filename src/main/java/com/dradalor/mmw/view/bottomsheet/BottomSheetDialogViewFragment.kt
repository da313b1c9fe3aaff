/*
 * Shows a list in a bottom sheet and hands the tapped item to clickHandler. onCreateView inflates
 * the sheet layout, then onViewCreated wires the adapter's item clicks and attaches the adapter to
 * the RecyclerView with a linear layout manager.
 */
package com.dradalor.mmw.view.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dradalor.mmw.R
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 * A sheet the system rebuilds has no adapter or click handler, so it shows an empty list.
 */
class BottomSheetDialogViewFragment<T>(
        private val adapter: BaseRecyclerViewAdapter<CommonViewHolder, T>? = null,
        private val clickHandler: (T) -> Unit = {}) : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv: RecyclerView? = view.findViewById(R.id.recycler_bottom_dialog)

        // With no adapter, no listener is set; a tap passes on the item at that position only if
        // it isn't null.
        adapter?.setOnItemClickListener { _, _, position, _ ->
            adapter.getItem(position)?.let { clickHandler.invoke(it) }
            // The sheet closes after every tap, even when no item was found.
            dismiss()
        }

        rv?.let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = adapter
        }
    }

    companion object {
        val TAG = BottomSheetDialogViewFragment::class.java.canonicalName

        /**
         * Unlike the constructor defaults, this requires both an adapter and a click handler.
         */
        fun <T> newInstance(adapter: BaseRecyclerViewAdapter<CommonViewHolder, T>,
                            clickHandler: (T) -> Unit) = BottomSheetDialogViewFragment<T>(adapter, clickHandler)
    }
}
