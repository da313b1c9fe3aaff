/*
 * Tracks whether scene notifications are on, keeping a LiveData and a stored user preference in
 * step, and emits one-shot events that ask the UI to request the notification permission, open
 * notification settings or show an alert. The UI calls sceneNotificationSwitch on a toggle, passes
 * the permission result to handleNotificationPermissionRequest, and calls
 * syncNotificationPermissionState to match the current permission. Every write of the flag goes
 * through setSceneNotificationPreference, so the LiveData and the stored preference change
 * together.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.content.DialogInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity

class SceneNotificationConfigurationViewModel : ViewModel() {

    private val _sceneNotificationEnabled = MutableLiveData<Boolean>()
    val sceneNotificationEnabled: LiveData<Boolean> = _sceneNotificationEnabled

    private val _notificationPermissionRequest = MutableLiveData<Unit>()
    val notificationPermissionRequest: LiveData<Unit> = _notificationPermissionRequest

    private val _openNotificationSettings = MutableLiveData<Unit>()
    val openNotificationSettings: LiveData<Unit> = _openNotificationSettings

    private val _notificationPermissionAlert = MutableLiveData<AlertDialogDataModel>()
    val notificationPermissionAlert: LiveData<AlertDialogDataModel> = _notificationPermissionAlert

    /**
     * Loaded once when the view model is built; each later change mutates this same instance and
     * inserts it again.
     */
    private val userPreferenceEntity: UserPreferenceEntity = UserPreferenceEntity.load()

    /**
     * postValue updates observers later on the main thread, so sceneNotificationEnabled.value may
     * still hold the old flag right after this call.
     */
    private fun setSceneNotificationPreference(enabled: Boolean) {
        _sceneNotificationEnabled.postValue(enabled)
        userPreferenceEntity.isSceneNotificationEnabled = enabled
        userPreferenceEntity.insert()
    }

    /**
     * Any denial stores false; only a permanent denial, where the system will not prompt again,
     * also shows a dialog whose positive button raises openNotificationSettings.
     */
    fun handleNotificationPermissionRequest(isGranted: Boolean, isPermanent: Boolean) {
        setSceneNotificationPreference(isGranted)

        if (!isGranted && isPermanent) {
            _notificationPermissionAlert.postValue(
                AlertDialogDataModel(
                    titleId = null,
                    messageId = R.string.alert_message_notification_access_required_for_drawer,
                    positiveTitleId = R.string.btn_title_open_settings,
                    positiveAction = { _, _ ->
                        _openNotificationSettings.postValue(Unit)
                    },
                    negativeTitleId = R.string.btn_title_cancel
                )
            )
        }
    }

    /**
     * Branch order matters: an enabled switch is turned off whatever the permission is. Otherwise
     * a granted permission enables it. Otherwise a rationale brings up a non-cancelable dialog,
     * and with no rationale the permission is requested directly. Example: value false,
     * permissionGranted false, shouldShowRational true shows the dialog, and Cancel stores false.
     */
    fun sceneNotificationSwitch(permissionGranted: Boolean, shouldShowRational: Boolean) {
        when {
            // A null value, before anything was posted, counts as off.
            sceneNotificationEnabled.value == true -> {
                setSceneNotificationPreference(false)
            }

            permissionGranted -> {
                setSceneNotificationPreference(true)
            }

            shouldShowRational -> {
                _notificationPermissionAlert.postValue(
                    AlertDialogDataModel(
                        titleId = null,
                        messageId = R.string.alert_message_notification_access_required_for_drawer,
                        positiveTitleId = R.string.btn_title_ok,
                        positiveAction = { _, _ ->
                            _notificationPermissionRequest.postValue(Unit)
                        },
                        negativeTitleId = R.string.btn_title_cancel,
                        negativeAction = { _, _ ->
                            setSceneNotificationPreference(false)
                        },
                        cancelable = false
                    )
                )
            }

            else -> {
                _notificationPermissionRequest.postValue(Unit)
            }
        }
    }

    /**
     * With permission, the stored preference is sent again without being rewritten; without
     * permission, false is forced and stored.
     */
    fun syncNotificationPermissionState(permissionGranted: Boolean){
        if (permissionGranted) {
            _sceneNotificationEnabled.postValue(userPreferenceEntity.isSceneNotificationEnabled)
        } else {
            setSceneNotificationPreference(false)
        }
    }
}
