/*
 * Shows the active bulletins from a strategy in a RecyclerView and leaves view types, view
 * creation and binding to a replaceable renderer. It merges every tracker's active-state stream
 * and, on the main thread, resets the adapter data to the bulletins active at that moment. Each
 * view holder keeps the Disposable from its latest bind and disposes it before rebinding and on
 * recycling.
 */
package com.dradalor.mmw.bulletin.view

import android.view.ViewGroup

import com.dradalor.mmw.adapter.viewHolders.DisposableViewHolder
import com.dradalor.mmw.bulletin.usecase.Bulletin
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus

class BulletinAdapter(bulletinStrategy: IBulletinStrategy)  : BaseRecyclerViewAdapter<DisposableViewHolder, Bulletin>() {

    /**
     * Fixed full list; the visible subset is recomputed from it on each update.
     */
    private val _organizer: List<Bulletin> = bulletinStrategy.getOrganizer()
    /**
     * Read at each view type lookup, view creation and bind.
     */
    var renderer: IBulletinRenderer = IconTextBulletinRenderer()

    /**
     * A state change from any tracker rebuilds the whole visible list.
     */
    private val activeStatesDisposable = Observable.merge(_organizer.map { it.tracker.getActiveStateObservable() })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { updateData() }

    init {
        updateData()
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): DisposableViewHolder? {
        return DisposableViewHolder(renderer.getView(parent.context, viewType))
    }

    override fun onBindViewHolderOverload(holder: DisposableViewHolder, item: Bulletin, position: Int) {
        super.onBindViewHolderOverload(holder, item, position)

        // Disposing first stops an earlier bind from updating a view that now shows another
        // bulletin.
        holder.disposable?.dispose()
        holder.disposable = renderer.bindView(holder.itemView, item)
    }

    override fun onViewRecycled(holder: DisposableViewHolder) {
        super.onViewRecycled(holder)
        holder.disposable?.dispose()
    }

    fun disposeAll() {
        // Until this is called, the adapter stays subscribed to every tracker, and each tracker
        // to the event bus it registered on when built.
        activeStatesDisposable.dispose()
        _organizer.forEach { EventBus.getDefault().unregister(it.tracker) }
    }

    override fun getItemViewType(position: Int): Int {
        return renderer.getItemViewType(getItem(position))
    }

    /**
     * Filters on every read, so it reflects isActive at that moment.
     */
    val organizer: List<Bulletin>  get() = _organizer.filter { it.isActive }

    fun updateData() {
        setData(organizer)
    }
}
