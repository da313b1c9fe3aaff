/*
 * Runs the location-permission flow for geofencing without touching the UI. Each decision is
 * published as a ConsumableEvent on one of the LiveData fields. The observing screen shows the
 * dialogs, launches the system requests and passes the outcomes back through the set...Result
 * methods. The flow moves from foreground permission to background permission to location
 * accuracy, and it ends on permissionsGranted, permissionsDenied or locationAccuracyDenied. Every
 * event is sent with postValue, so it can be raised from the accuracy callback's thread but
 * reaches observers later on the main thread.
 */
package com.dradalor.mmw.geofencing

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.GeofenceHelper
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either

class LocationPermissionViewModel : ViewModel() {
    /**
     * Carries dialog descriptions whose button lambdas post the follow-up events, so the user's
     * choice in a dialog is what moves the flow on.
     */
    val alerts: MutableLiveData<ConsumableEvent<AlertDialogDataModel>> = MutableLiveData()
    val permissionsGranted = MutableLiveData<ConsumableEvent<Unit>>()
    val permissionsDenied = MutableLiveData<ConsumableEvent<Unit>>()
    val locationPermissionRequest: MutableLiveData<ConsumableEvent<Array<String>>> = MutableLiveData()
    val backgroundPermissionRequest: MutableLiveData<ConsumableEvent<String>> = MutableLiveData()
    val locationAccuracyPermissionRequest: MutableLiveData<ConsumableEvent<Unit>> = MutableLiveData()
    /**
     * Posted when accuracy is not high but can be resolved; the system dialog's outcome is
     * expected back in setLocationAccuracySystemDialogResult.
     */
    val locationAccuracyResolvablePendingIntent: MutableLiveData<ConsumableEvent<PendingIntent>> = MutableLiveData()
    val locationAccuracyDenied: MutableLiveData<ConsumableEvent<Unit>> = MutableLiveData()

    /** Action dependent on location permission being granted. */
    @VisibleForTesting
    internal fun actionIfLocationPermissionGranted(context: Context, sdkVersion: Int) {
        // Called only after the foreground permissions were both granted, so just background
        // access and accuracy are left to check.
        if (GeofencingUtils.hasBackgroundLocationPermission(context, sdkVersion)) {
            checkLocationAccuracyPermissions(context)
        } else {
            requestBackgroundLocationPermission(sdkVersion)
        }
    }

    /** Checks location accuracy permissions. */
    fun checkLocationAccuracyPermissions(context: Context) {
        // The result arrives through a callback. Left means accuracy is not high, and it may carry
        // a PendingIntent to fix that. Right means every condition holds and the flow ends with
        // permissionsGranted.
        GeofenceHelper.checkLocationAccuracy(context) {
            when (it) {
                is Either.Left -> {
                    if (it.a != null) {
                        LutLog.w(LOGGER_TAG, "Location accuracy was not set to HIGH but there is a PendingIntent to solve that.")
                        locationAccuracyResolvablePendingIntent.postValue(ConsumableEvent(it.a!!))
                    } else {
                        LutLog.e(LOGGER_TAG, "User has denied to set location accuracy to HIGH. Therefore Geofencing will not work.")
                        // With no PendingIntent there is no system resolution, so the in-app alert
                        // offering the settings route is shown instead.
                        requestLocationAccuracyPermission()
                    }
                }
                is Either.Right -> {
                    permissionsGranted.postValue(ConsumableEvent(Unit))
                }
            }
        }
    }

    /** Requests for permissions if not present. */
    fun checkPermissions(appContext: Context, sdkVersion: Int) {
        // Branches are checked in order, so the first missing permission decides the request.
        // Background access is asked for only once foreground access is held, and accuracy is
        // checked only when both are present.
        when {
            !GeofencingUtils.hasForegroundLocationPermission(appContext) -> requestLocationPermission(sdkVersion)

            !GeofencingUtils.hasBackgroundLocationPermission(appContext, sdkVersion) -> requestBackgroundLocationPermission(sdkVersion)

            else -> checkLocationAccuracyPermissions(appContext)
        }
    }

    /** Request for background location permission. **/
    @SuppressLint("InlinedApi")
    @VisibleForTesting
    internal fun requestBackgroundLocationPermission(sdkVersion: Int) {
        var positiveButton = R.string.btn_title_settings
        // Only SDK 29 labels the confirm button OK; every other version uses the settings label,
        // and the rationale text is also chosen per version.
        if (sdkVersion == 29) {
            positiveButton = R.string.btn_title_ok
        }
        alerts.postValue(
            ConsumableEvent(AlertDialogDataModel(
                messageId = GeofencingUtils.getGeofencingRationaleString(sdkVersion),
                positiveTitleId = positiveButton,
                positiveAction = { dialog, _ ->
                    dialog.dismiss()
                    backgroundPermissionRequest.postValue(ConsumableEvent(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                },
                negativeTitleId = R.string.btn_title_cancel,
                negativeAction = { dialog, _ ->
                    dialog.dismiss()
                    permissionsDenied.postValue(ConsumableEvent(Unit))
                }
            )))
    }

    /** Show location accuracy permission given or not alert. */
    @SuppressLint("InlinedApi")
    @VisibleForTesting
    internal fun requestLocationAccuracyPermission() {
        // Shown when accuracy cannot be resolved by a PendingIntent or the system resolution was
        // declined. Pressing cancel is the only way out of the accuracy loop without success.
        alerts.postValue(
            ConsumableEvent(AlertDialogDataModel(
                messageId = R.string.alert_message_location_accuracy_should_be_high,
                positiveTitleId = R.string.btn_title_settings,
                positiveAction = { dialog, _ ->
                    dialog.dismiss()
                    locationAccuracyPermissionRequest.postValue(ConsumableEvent(Unit))
                },
                negativeTitleId = R.string.btn_title_cancel,
                negativeAction = { dialog, _ ->
                    dialog.dismiss()
                    LutLog.e(LOGGER_TAG, "User has denied to set location accuracy to HIGH. Cannot try for geofence save.")
                    locationAccuracyDenied.postValue(ConsumableEvent(Unit))
                }
            )
        ))
    }

    /** Shows an alert to ask for location permissions. */
    @VisibleForTesting
    internal fun requestLocationPermission(sdkVersion: Int) {
        // Unlike the other two alerts, only a positive action is set, so this dialog never posts
        // permissionsDenied itself; a refusal surfaces later in setLocationPermissionResult.
        alerts.postValue(
            ConsumableEvent(AlertDialogDataModel(
                messageId = GeofencingUtils.getGeofencingRationaleString(sdkVersion),
                positiveTitleId = R.string.btn_title_ok,
                positiveAction = { dialog, _ ->
                    dialog.dismiss()
                    locationPermissionRequest.postValue(ConsumableEvent(GeofencingUtils.getPermissionsArray(sdkVersion)))
                }
            )))
    }

    /** Handles the result of background permission request. **/
    fun setBackgroundPermissionResult(context: Context, result: Boolean) {
        if (result) {
            checkLocationAccuracyPermissions(context)
        } else {
            // A refused background request ends the flow at once; accuracy is never checked.
            permissionsDenied.postValue(ConsumableEvent(Unit))
        }
    }

    /** Handles the result of the location accuracy alert by checking the accuracy again. */
    fun setLocationAccuracyDialogResult(context: Context) {
        // No result is inspected here; the accuracy check simply runs again and may re-show the
        // same prompts.
        checkLocationAccuracyPermissions(context)
    }

    /** Handles the result of the request for missing location accuracy permission. */
    fun setLocationAccuracySystemDialogResult(result: ActivityResult) {
        // Any code other than RESULT_OK, including a cancel, falls back to the in-app accuracy
        // alert rather than ending the flow.
        if (result.resultCode == Activity.RESULT_OK) {
            LutLog.i(LOGGER_TAG, "Successfully got location accuracy to high. Now trying to save geofence")
            permissionsGranted.postValue(ConsumableEvent(Unit))
        } else {
            LutLog.e(LOGGER_TAG, "User has denied to set location accuracy to HIGH. Try to show alert to user.")
            requestLocationAccuracyPermission()
        }
    }

    /** Handles the result of location permission requests. */
    fun setLocationPermissionResult(context: Context, result: MutableMap<String, Boolean>, sdkVersion: Int) {
        // A key missing from the map counts as not granted. For example, {coarse=true, fine=false}
        // (approximate location only) is treated as a denial.
        val fineLocationGranted = result.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)
        if (result.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) && fineLocationGranted) {
            actionIfLocationPermissionGranted(context, sdkVersion)
        } else {
            permissionsDenied.postValue(ConsumableEvent(Unit))
        }
    }
}
