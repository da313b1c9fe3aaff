/*
 * RecyclerView holder that keeps its view plus one optional RxJava Disposable slot.
 */
package com.dradalor.mmw.adapter.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable

class DisposableViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
    /**
     * Null until a caller assigns it; nothing in this class disposes or clears it.
     */
    var disposable: Disposable? = null
}
