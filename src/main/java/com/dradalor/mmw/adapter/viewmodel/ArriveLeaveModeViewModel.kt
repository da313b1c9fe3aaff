/*
 * Tracks whether leave notifications are on, saves each change to a LutGeofence record, and tells
 * the UI what to do next through LiveData events: ask for permission, show an alert, or open
 * notification settings. The UI calls leaveNotifySwitch when the user flips the switch. If
 * permission is missing, that call posts a permission request or a rationale alert. The UI then
 * passes the permission result to handleNotificationPermissionRequest.
 * syncNotificationPermissionState brings the shown and stored preference back in line with the
 * permission the system currently grants.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.content.DialogInterface

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.LutGeofence

@StabilityInferred(parameters = 0)
class ArriveLeaveModeViewModel : ViewModel() {
    private val _leaveNotifyEnabled = MutableLiveData<Boolean>()
    val leaveNotifyEnabled: LiveData<Boolean> get() = _leaveNotifyEnabled

    private val _notificationPermissionRequest = MutableLiveData<Unit?>()
    val notificationPermissionRequest: LiveData<Unit?> get() = _notificationPermissionRequest

    private val _openNotificationSettings = MutableLiveData<Unit?>()
    val openNotificationSettings: LiveData<Unit?> get() = _openNotificationSettings

    private val _notificationPermissionAlert = MutableLiveData<AlertDialogDataModel?>()
    val notificationPermissionAlert: LiveData<AlertDialogDataModel?> get() = _notificationPermissionAlert

    /**
     * Loaded once when the ViewModel is built; every preference change updates this same instance
     * and inserts it again.
     */
    private val lutGeofence: LutGeofence = LutGeofence.load()

    /**
     * Uses postValue, so it can be called from any thread, but leaveNotifyEnabled.value updates
     * later rather than at once; the stored record is written right away.
     */
    private fun setLeaveNotifyPreference(enabled:Boolean){
        _leaveNotifyEnabled.postValue(enabled)
        lutGeofence.setLeaveNotifyPreference(enabled)
        lutGeofence.insert()
    }

    fun handleNotificationPermissionRequest(isGranted: Boolean, isPermanent: Boolean) {
        setLeaveNotifyPreference(isGranted)
        // The preference has already been set to the result, so a grant, or a denial that can
        // still be asked again, ends here; only a permanent denial goes on to the settings alert.
        if (isGranted || !isPermanent) return
        _notificationPermissionAlert.postValue(AlertDialogDataModel(
            messageId = R.string.alert_message_notification_access_required_for_lights_on,
            positiveTitleId = R.string.btn_title_open_settings,
            positiveAction = { _, _ ->
                _openNotificationSettings.postValue(Unit)
            },
            negativeTitleId = R.string.btn_title_cancel
        ))
    }

    fun leaveNotifySwitch(permissionGranted:Boolean, shouldShowRational:Boolean) {
        // The switch works as a toggle: if it is on, it turns off without checking permission, and
        // a null value counts as off.
        if (leaveNotifyEnabled.value == true) {
            setLeaveNotifyPreference(false)
        } else if (permissionGranted) {
            setLeaveNotifyPreference(true)
        } else if (shouldShowRational) {
            _notificationPermissionAlert.postValue(AlertDialogDataModel(
                messageId = R.string.alert_message_notification_access_required_for_lights_on,
                positiveTitleId = R.string.btn_title_ok,
                positiveAction = { _, _ ->
                    _notificationPermissionRequest.postValue(Unit)
                },
                negativeTitleId = R.string.btn_title_cancel,
                negativeAction = { _, _ ->
                    setLeaveNotifyPreference(false)
                },
                cancelable = false
            ))
        } else {
            // The result of this request comes back through handleNotificationPermissionRequest.
            _notificationPermissionRequest.postValue(Unit)
        }
    }

    /**
     * With permission, this shows the stored choice again instead of forcing it on; without
     * permission, it forces the preference off and saves that.
     */
    fun syncNotificationPermissionState(permissionGranted:Boolean) {
        if (permissionGranted){
            _leaveNotifyEnabled.postValue(lutGeofence.getLeaveNotifyPreference())
        } else {
            setLeaveNotifyPreference(false)
        }
    }
}
