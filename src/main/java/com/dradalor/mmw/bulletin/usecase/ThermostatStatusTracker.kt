/*
 * Publishes the first stored cloud thermostat's current temperature, paired with its unit, through
 * a BehaviorSubject seeded with an empty container and an empty unit. The reading is refreshed
 * when a subscriber attaches, after FastAppLaunchSync, and on every UI notification that the
 * sticky handler receives. On THERMOSTAT_DATA_REFRESHED, that handler also records thermostat
 * counts as analytics profile attributes. No reading is published before the sync completes or
 * fails, when no cloud thermostat is stored, or when no service matches the first thermostat's
 * type.
 */
package com.dradalor.mmw.bulletin.usecase

import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.bulletin.datasource.ITracker
import com.dradalor.mmw.bulletin.datasource.ITrackerVisitor
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.thermostat.NetThermostatManager

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Tracks the data to determine the current thermostat temperature and its unit
 */
class ThermostatStatusTracker : ITracker<Pair<ResultContainer<Double>, String>> {
    /**
     * Holds the latest (temperature, unit) pair, which a new subscriber receives immediately.
     */
    private val thermostatStatusObservable: BehaviorSubject<Pair<ResultContainer<Double>, String>>
            = BehaviorSubject.createDefault(Pair(ResultContainer(null), ""))

    init {
        EventBus.getDefault().register(this)
    }

    private fun arePrereqsMet(): Boolean {
        return CloudThermostatEntity.loadAll().isNullOrEmpty().not()
    }

    private fun updateThermostatReading() {
        if (DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.FastAppLaunchSync)) {
            val cloudThermostatList = CloudThermostatEntity.loadAll()
            // Only the first stored thermostat is read, even when several are stored.
            if (!CommonUtils.isNullOrEmpty(cloudThermostatList)) {
                val thermostatService = NetThermostatManager.getInstance()
                        .getServiceByType(cloudThermostatList[0].serviceType)

                // Publishing requires a service of the thermostat's type. If none is found,
                // nothing is emitted and the previous pair stays.
                if (thermostatService != null) {
                    thermostatStatusObservable.onNext(
                            Pair<ResultContainer<Double>, String>(ResultContainer(cloudThermostatList[0].currentTemperature), cloudThermostatList[0].tempUnit)
                    )
                }
            }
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
        // Built fresh on each call, so it reports whether thermostats exist only as of this call.
        return BehaviorSubject.createDefault(state)
    }

    /**
     * Get the observable for the current data
     * @return the observable of the data
     */
    override fun getObservableData(): Observable<Pair<ResultContainer<Double>, String>> {
        // Each subscription triggers a fresh reading from the stored thermostats.
        return thermostatStatusObservable.doOnSubscribe { updateThermostatReading() }
    }

    /**
     * Listen for thermostat data refresh notifications
     * @param notificationEnum
     */
    @Subscribe(sticky = true)
    fun onEventMainThread(notificationEnum: UINotificationEnum) {
        // The sticky event is removed once it is delivered, so later registrations do not receive
        // it again.
        EventBus.getDefault().removeStickyEvent(notificationEnum)
        if(notificationEnum == UINotificationEnum.THERMOSTAT_DATA_REFRESHED) {
            val cloudThermostats = CloudThermostatEntity.loadAll()
            // The total thermostat count is the number of stored cloud thermostats.
            DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_thermostat), cloudThermostats.size.toLong())
            val loggedInThermostatServicesList = arrayListOf<String>()
            // Only logged-in services get a per-service attribute, named from the service type
            // plus the count label and valued from the stored credential's thermostatCount.
            for (netThermostatService in NetThermostatManager.getInstance().services) {
                if (netThermostatService.isLoggedIn) {
                    loggedInThermostatServicesList.add(netThermostatService.serviceType.name)
                    DradalorAnalytics.setProfileAttribute(
                        Utils.concat(
                            netThermostatService.serviceType.name,
                            " ",
                            AnalyticsConstants.getString(R.string.analytics_profile_thermostat_count)
                        ),
                        CloudThermostatCredentialEntity.loadByServiceType(netThermostatService.serviceType)!!.thermostatCount.toLong()
                    )
                }
            }
        }
        // This runs for every UINotificationEnum value, not only THERMOSTAT_DATA_REFRESHED, so any
        // UI notification refreshes the reading.
        updateThermostatReading()
    }

    /**
     * Listen for sync complete to recalculate
     * @param syncStateEnum the sync that has completed
     */
    @Subscribe
    fun onFastSyncComplete(syncStateEnum: SyncStateEnum){
        // Other sync types are ignored, and only FastAppLaunchSync triggers a new reading.
        if(syncStateEnum == SyncStateEnum.FastAppLaunchSync) {
            updateThermostatReading()
        }
    }
}
