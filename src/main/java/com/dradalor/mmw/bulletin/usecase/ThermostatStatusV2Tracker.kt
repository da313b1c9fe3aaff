/*
 * Tracks how many thermostats the backend reports and turns that count into a bulletin result
 * stream and an active state. Construction registers with the default EventBus and requests a
 * reading. The first reading asks the shared IO system for an HvacStatusLAG and binds to its count
 * attribute; later readings ask that same LAG to refresh. Each count passes through configureWith,
 * which publishes a ResultContainer, sets analytics profile attributes and then recomputes the
 * active state. Readings are also requested on each subscription to the data stream, on the
 * thermostat-data-refreshed sticky notification and after the fast app launch sync.
 */
package com.dradalor.mmw.bulletin.usecase

import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.bulletin.datasource.ITracker
import com.dradalor.mmw.bulletin.datasource.ITrackerVisitor
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.thermostat.NetThermostatManager
import com.dradalor.unifiedbackend.hvac.IHvacStatus
import com.dradalor.unifiedbackend.hvac.lag.HvacStatusLAG
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.count.CountAttribute
import com.dradalor.unifiedbackend.liveattribute.count.CountData

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThermostatStatusV2Tracker : ITracker<ResultContainer<CountData<Unit>>> {

    /**
     * Starts with an empty ResultContainer so subscribers get a value before any count arrives,
     * and a count with access mode NONE resets it to that empty form.
     */
    private val thermostatStatusObservable: BehaviorSubject<ResultContainer<CountData<Unit>>> = BehaviorSubject.createDefault(
        ResultContainer(null)
    )

    /**
     * Stays null until the getHvacStatus callback delivers it, and updateThermostatReading checks
     * it to choose between first binding and refresh.
     */
    private var hvacStatusLAG: HvacStatusLAG? = null

    /**
     * Starts at LOADING and changes only once configureWith has seen a count.
     */
    private val activeStateObservable: BehaviorSubject<ITracker.ActiveState> =
        BehaviorSubject.createDefault(ITracker.ActiveState.LOADING)

    override fun getActiveStateObservable() = activeStateObservable

    /**
     * Registering delivers any pending sticky UINotificationEnum at once, so a reading may be
     * requested before the explicit one below; the tracker stays registered until
     * BulletinAdapter.disposeAll unregisters it.
     */
    init {
        EventBus.getDefault()
            .register(this)

        updateThermostatReading()
    }

    /**
     * Sets the total as one attribute, then one attribute per logged-in service, named from its
     * service type plus a fixed suffix and valued with the count stored in that type's credential
     * entity rather than the total.
     */
    private fun logThermostatAnalytics(thermostatsCount: Int) {
        // Update total thermostat count
        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_thermostat), thermostatsCount.toLong())

        // Update count per service type
        val connectionManager = NetThermostatManager.getInstance()
        val thermostatServices = mutableListOf<String>()

        connectionManager.services.forEach {
            if (it.isLoggedIn) {
                thermostatServices.add(it.serviceType.name)
                val analysticsAttribute = Utils.concat(it.serviceType.name, " ", AnalyticsConstants.getString(R.string.analytics_profile_thermostat_count))
                // Requires a credential entity for every logged-in service type.
                val credentialEntity = CloudThermostatCredentialEntity.loadByServiceType(it.serviceType)!!
                DradalorAnalytics.setProfileAttribute(analysticsAttribute, credentialEntity.thermostatCount.toLong())
            }
        }
    }

    /**
     * A count with access mode NONE is inactive whatever its value; otherwise a value of 0 gives
     * INACTIVE and 2 gives ACTIVE.
     */
    private fun updateActiveStateFor(countData: CountData<Unit>) {
        val nextActiveState = when (countData.mode) {
            AccessMode.NONE -> ITracker.ActiveState.INACTIVE
            else -> if (countData.value > 0) ITracker.ActiveState.ACTIVE else ITracker.ActiveState.INACTIVE
        }

        // Emits only on change, so BulletinAdapter, which rebuilds its list on every active-state
        // emission, is not refreshed for a repeated state.
        if (nextActiveState != activeStateObservable.value) {
            activeStateObservable.onNext(nextActiveState)
        } else {
            LutLog.i(LOGGER_TAG, "Tracker is already in $nextActiveState state.")
        }
    }

    /**
     * Loads every cloud thermostat entity and maps each to an IHvacStatus, then refreshes the
     * existing LAG's count or, on the first call, requests a LAG asynchronously.
     */
    private fun updateThermostatReading() {
        val db = CloudThermostatEntity.loadAll()
        val thermostats = db.mapNotNull { entity ->
            object : IHvacStatus {
            }
        }

        // Until the callback below has run, every call takes the else branch and issues its own
        // getHvacStatus request.
        if (hvacStatusLAG != null) {
            hvacStatusLAG?.refreshCount(thermostats)
        } else {
            SharedIOManager.getInstance().system.getHvacStatus(thermostats) {
                hvacStatusLAG = it
                // A LAG without a count attribute is kept but never bound, so no count from it
                // reaches configureWith.
                hvacStatusLAG?.hvacCountAttr?.let { bindTo(it) }
            }
        }
    }

    /**
     * The visitor picks its handling from this tracker's concrete type.
     */
    override fun accept(visitor: ITrackerVisitor) {
        visitor.visit(this)
    }

    /**
     * Forwards each value observed on the attribute to configureWith.
     */
    fun bindTo(count: CountAttribute<Unit>) {
        count.observe { countData ->
            configureWith(countData)
        }
    }

    /**
     * Access mode NONE publishes the empty container and skips analytics; in every case the active
     * state is updated after the result is published.
     */
    fun configureWith(count: CountData<Unit>) {
        if (count.mode != AccessMode.NONE) {
            thermostatStatusObservable.onNext(ResultContainer(count))
            logThermostatAnalytics(count.value)
        } else {
            thermostatStatusObservable.onNext(ResultContainer(null))
        }
        updateActiveStateFor(count)
    }

    /**
     * Every subscription triggers a reading, and the BehaviorSubject also replays its latest
     * stored result to that subscriber.
     */
    override fun getObservableData(): Observable<ResultContainer<CountData<Unit>>> =
        thermostatStatusObservable.doOnSubscribe {
            updateThermostatReading()
        }

    /**
     * Consumes the sticky UI notification and refreshes the thermostat
     * reading when thermostat data has been refreshed.
     */
    @Subscribe(sticky = true)
    fun onEventMainThread(notificationEnum: UINotificationEnum) {
        // Removing the sticky event for every UINotificationEnum value, not only the thermostat
        // one, means later registrants will not receive it.
        EventBus.getDefault().removeStickyEvent(notificationEnum)

        if (notificationEnum === UINotificationEnum.THERMOSTAT_DATA_REFRESHED) {
            updateThermostatReading()
        }
    }

    /**
     * Refreshes the thermostat reading once the fast app launch sync has completed.
     */
    @Subscribe
    fun onFastSyncComplete(syncStateEnum: SyncStateEnum) {

        // Identity comparison works because enum constants are single instances.
        if (syncStateEnum === SyncStateEnum.FastAppLaunchSync) {
            updateThermostatReading()
        }
    }
}
