/*
 * Runs a trim update for a zone. updateTrim drops the zone to level 0, applies the tuning setting
 * if one is given and waits for its status, then raises the zone to the requested level. Results
 * reach observers through two LiveData streams of ConsumableEvent: a progress flag and an alert
 * string id. Programming and cancellation failures first try to restore the requested level, then
 * alert.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.TuningSetting
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.TrimSettingUpdateRepo
import com.dradalor.programming.ProgrammingException
import com.dradalor.sharedutils.helper.ConsumableEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class AdvancedTrimViewModel(
    application: Application,
    private val trimSettingUpdateRepo: TrimSettingUpdateRepo = TrimSettingUpdateRepo(application)
) : AndroidViewModel(application) {
    /**
     * Gets true when an update starts and false once the whole sequence succeeds.
     */
    private val _showUpdatingProgressDialog = MutableLiveData<ConsumableEvent<Boolean>>()
    val showUpdatingProgressDialogLiveData: LiveData<ConsumableEvent<Boolean>>
        get() = _showUpdatingProgressDialog

    /**
     * Carries a string resource id for the alert to show, such as
     * alert_message_trim_update_failed.
     */
    private val _alertDialogMessage = MutableLiveData<ConsumableEvent<Int>>()
    val alertDialogMessageLiveData: LiveData<ConsumableEvent<Int>>
        get() = _alertDialogMessage

    fun updateTrim(tuningSetting: TuningSetting?, goToLevel: Int, zone: Zone) {
        // Posted before the coroutine launches, so the dialog is requested before any repository
        // call runs.
        _showUpdatingProgressDialog.postValue(ConsumableEvent(true))
        viewModelScope.launch {
            try {
                // The zone goes to level 0 before the tuning setting is written, and to goToLevel
                // only after that write is confirmed; for example, goToLevel 75 gives the requests
                // 0 and then 75.
                trimSettingUpdateRepo.setZoneToRequestLevel(zone, 0)
                if (tuningSetting != null) {
                    trimSettingUpdateRepo.updateAndWaitForTuningSettingStatus(tuningSetting)
                }
                trimSettingUpdateRepo.setZoneToRequestLevel(zone, goToLevel)
                _showUpdatingProgressDialog.postValue(ConsumableEvent(false))
            } catch (exception: ProgrammingException) {
                LutLog.e(LOGGER_TAG, "got programmingException", exception)
                onFailedOperationStatus(zone, goToLevel)
            } catch (exception: CancellationException) {
                LutLog.e(LOGGER_TAG, "got cancellationException", exception)
                onFailedOperationStatus(zone, goToLevel)
            } catch (exception: Exception) {
                LutLog.e(LOGGER_TAG, "got exception while updateTrim", exception)
                _alertDialogMessage.postValue(ConsumableEvent(R.string.alert_message_trim_update_failed))
            }
        }
    }

    /**
     * An exception from the retry is logged, and the alert is still posted.
     */
    suspend fun onFailedOperationStatus(
        zone: Zone,
        goToLevel: Int
    ) {
        // Requests goToLevel again, so a zone left at 0 by an interrupted update is sent back to
        // the requested level.
        try {
            trimSettingUpdateRepo.setZoneToRequestLevel(zone, goToLevel)
        } catch (exception: Exception) {
            LutLog.e(LOGGER_TAG, "got exception while restoring zone level", exception)
        }
        _alertDialogMessage.postValue(ConsumableEvent(R.string.alert_device_transfer_failed))
    }

    class AdvancedTrimViewModelFactory(val application: Application) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds AdvancedTrimViewModel with its default repository;
         * the cast to T is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AdvancedTrimViewModel(application) as T

        }
    }
}
