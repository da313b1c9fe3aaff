/*
 * Counts open shades and publishes the count through a BehaviorSubject that starts with an empty
 * ResultContainer. The count is recomputed when a subscriber attaches to getObservableData, when
 * an EventBus event reports the FastAppLaunchSync sync, and when multiple zone statuses are
 * updated. Each recount is skipped until that sync has completed or failed. Whether the tracker is
 * active depends only on whether any shades are stored, not on how many are open.
 */
package com.dradalor.mmw.bulletin.usecase

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.bulletin.datasource.ITracker
import com.dradalor.mmw.bulletin.datasource.ITrackerVisitor
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Tracks data to determine the number of open shades
 */
class ShadeStatusTracker : ITracker<ResultContainer<Int>> {

    /**
     * Seeded with ResultContainer(null) so subscribers get a value before the first count, and it
     * replays the latest count to each new subscriber.
     */
    private val shadeCountObservable: BehaviorSubject<ResultContainer<Int>> = BehaviorSubject.createDefault(ResultContainer(null))

    init {
        // Registering in init lets the @Subscribe handlers below receive events as soon as the
        // tracker is built.
        EventBus.getDefault().register(this)
    }

    private fun arePrereqsMet() : Boolean {
        return Zone.loadAllShades(null).isNullOrEmpty().not()
    }

    private fun updateShadeOpenCount() {
        // Until FastAppLaunchSync finishes, the count is only logged and not published, so the
        // subject keeps its previous value (at first, the null container).
        if (DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.FastAppLaunchSync)) {
            val shadesOpenCount = Zone.loadOpenShades().size
            shadeCountObservable.onNext(ResultContainer(shadesOpenCount))
        } else {
            LutLog.i(LOGGER_TAG, "Sync has not completed yet or its been failed.")
        }
    }

    override fun accept(visitor: ITrackerVisitor) {
        visitor.visit(this)
    }

    /**
     * Get the current state of the tracker
     * @return The tracker state
     */
    override fun getActiveStateObservable(): BehaviorSubject<ITracker.ActiveState> {
        val state : ITracker.ActiveState = if (this.arePrereqsMet()) {
            ITracker.ActiveState.ACTIVE
        } else {
            ITracker.ActiveState.INACTIVE
        }
        // A new subject is built on each call, so it holds the state as of this call and does not
        // report later changes.
        return BehaviorSubject.createDefault(state)
    }

    /**
     * Get the observable for the current data
     * @return the observable of the data
     */
    override fun getObservableData(): Observable<ResultContainer<Int>> {
        // Each subscription triggers a recount, which is pushed to every current subscriber of the
        // shared subject.
        return shadeCountObservable.doOnSubscribe { updateShadeOpenCount() }
    }

    /**
     * Listen for sync complete to recalculate the number of open shades
     * @param syncStateEnum the sync that has completed
     */
    @Subscribe
    fun onFastSyncComplete(syncStateEnum:SyncStateEnum){
        if(syncStateEnum == SyncStateEnum.FastAppLaunchSync) {
            updateShadeOpenCount()
        }
    }

    @Subscribe
    fun onZoneUpdated(uiNotificationEnum: UINotificationEnum) {
        if (uiNotificationEnum == UINotificationEnum.MULTIPLE_ZONE_STATUS_UPDATED) {
            updateShadeOpenCount()
        }
    }
}
