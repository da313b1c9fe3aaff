/*
 * Keeps a LiveData list of the NLOs that have affected resources. After updateNLOLiveData has been
 * called once, the list is refreshed after each completed sync. The instance registers with the
 * default EventBus when it is created, so callers must call unsubscribeFromUpdates when they are
 * done with it.
 */
package com.dradalor.mmw.repositories

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.datastore.dao.generated.NLO
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NLORepo {
    //Keep track of whether the legacy NLO flow is in use.
    private var isLegacyNLOFlow = false

    init {
        EventBus.getDefault().register(this)
    }

    private val _nlosLiveData = MutableLiveData<List<NLO>>(listOf())
    val nlosLiveData: LiveData<List<NLO>>
        get() = _nlosLiveData

    @get:VisibleForTesting
    val validNLOs: List<NLO>
        get() = NLO.loadAll().filter { !it.affectedResources.isNullOrEmpty() }

    @Subscribe
    fun onSyncStateChange(stateEnum: SyncStateEnum) {
        if (stateEnum == SyncStateEnum.SyncComplete && isLegacyNLOFlow) {
            updateNLOLiveData()
        }
    }

    fun unsubscribeFromUpdates() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Filter and update live data to only have NLOs with affected resources
     **/
    fun updateNLOLiveData() {
        isLegacyNLOFlow = true
        // postValue lets this run off the main thread, and observers get the filtered list later
        // on the main thread.
        _nlosLiveData.postValue(validNLOs)
    }
}
