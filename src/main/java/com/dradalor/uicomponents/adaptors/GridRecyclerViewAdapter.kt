/*
 * Wraps another adapter in a list with exactly one row. That row's layout holds an inner
 * RecyclerView, which gets a grid of spanCount columns when created and the wrapped adapter when
 * bound.
 */
package com.dradalor.uicomponents.adaptors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.uicomponents.R
import com.dradalor.uicomponents.views.CommonViewHolder

class GridRecyclerViewAdapter<T>(private val context: Context, private val adapter: T, private val spanCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is typed T, but at runtime it must be a RecyclerView.Adapter, or this cast
        // throws on bind.
        holder.itemView.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter as RecyclerView.Adapter<*>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.grid_recycler_view, parent, false)
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, spanCount)

        return CommonViewHolder(view)
    }
}
