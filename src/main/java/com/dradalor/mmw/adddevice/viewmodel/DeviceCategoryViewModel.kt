/*
 * Turns a failure to enter or leave addressing mode into an alert dialog plus follow-up signals
 * for the screen. The caller passes the exception and whether it is currently in addressing mode.
 * A LEAP exception with a matched nonzero error code gets a specific alert, and every other case
 * gets a generic enter or exit alert. Results leave through four LiveData streams: alert carries
 * the dialog, whose button actions post later to retry or navigateBack, and displayDevices
 * requests a device list refresh. All updates use postValue, so callers may be on a background
 * thread.
 */
package com.dradalor.mmw.adddevice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.AddressingModeErrorCodeEnum
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.dataModels.AlertDialogDataModel

class DeviceCategoryViewModel: ViewModel()
{
    /**
     * Every post of this type in this class passes false.
     */
    data class RefreshDeviceListData(val includeDradalorDevices: Boolean)
    /**
     * Posted as the negation of the current mode, so a retry always asks for the opposite state:
     * failing while in addressing mode (true) retries with false, meaning exit.
     */
    data class RetrySetAddressingModeData(val enterAddressing: Boolean)

    private val _alert = MutableLiveData<AlertDialogDataModel>()
    val alert: LiveData<AlertDialogDataModel>
        get() = _alert

    private val _displayDevices = MutableLiveData<RefreshDeviceListData>()
    val displayDevices: LiveData<RefreshDeviceListData>
        get() = _displayDevices

    private val _navigateBack = MutableLiveData<Unit>()
    val navigateBack: LiveData<Unit>
        get() = _navigateBack

    private val _retry = MutableLiveData<RetrySetAddressingModeData>()
    val retry: LiveData<RetrySetAddressingModeData>
        get() = _retry

    /**
     * Entry point for addressing failures; LEAP exceptions go to the code-based handler, all
     * others get a retry dialog here.
     */
    fun handleAddressingException(exception: Exception, currentlyInAddressingMode: Boolean)
    {
        when (exception)
        {
            is LeapExceptionModel -> handleLeapException(exception, currentlyInAddressingMode)
            else ->
            {
                _alert.postValue(
                    AlertDialogDataModel(
                        messageId = if (currentlyInAddressingMode)
                            R.string.alert_message_err_exiting_addressing
                        else
                            R.string.alert_message_err_entering_addressing,
                        positiveTitleId = R.string.btn_title_retry,
                        positiveAction = { _, _ -> _retry.postValue(RetrySetAddressingModeData(currentlyInAddressingMode.not())) },
                        negativeTitleId = R.string.btn_title_ok,
                        negativeAction = { _, _ -> if (currentlyInAddressingMode) _navigateBack.postValue(Unit) }
                    ))
            }
        }
    }

    private fun handleLeapException(leapException: LeapExceptionModel, inAddressingMode: Boolean)
    {
        // An error code of 0 skips the specific cases and goes straight to the generic alert
        // below.
        if (leapException.errorCode != 0)
        {
            // Codes that match none of the three cases below reach the empty else branch and then
            // fall through to the generic alert.
            when (AddressingModeErrorCodeEnum.safeValueOf(leapException.errorCode))
            {
                AddressingModeErrorCodeEnum.InAnotherMode ->
                {
                    _alert.postValue(
                        AlertDialogDataModel(
                            messageId = R.string.alert_message_err_addressing_firmware_update_in_progress,
                            positiveTitleId = R.string.btn_title_ok
                        ))

                    // Each specific case posts its alert and returns, so the generic alert below
                    // is never posted as well.
                    _displayDevices.postValue(RefreshDeviceListData(false))
                    return
                }

                AddressingModeErrorCodeEnum.MaxNumberDevicesAlreadyInSystem ->
                {
                    _alert.postValue(
                        AlertDialogDataModel(
                            messageId = R.string.alert_message_max_device_added,
                            positiveTitleId = R.string.btn_title_ok
                        ))
                    _displayDevices.postValue(RefreshDeviceListData(false))
                    return
                }

                // Only the No button has an action, posting navigateBack; this case requests no
                // device refresh.
                AddressingModeErrorCodeEnum.ExitedAddressingWithTimeout ->
                {
                    _alert.postValue(
                        AlertDialogDataModel(
                            messageId = R.string.alert_message_addressing_time_out,
                            positiveTitleId = R.string.btn_title_yes,
                            negativeTitleId = R.string.btn_title_no,
                            negativeAction = { _, _ -> _navigateBack.postValue(Unit) }
                        ))
                    return
                }
                else ->
                {
                    // Other error codes get the generic alert below
                }
            }
        }

        // Generic fallback: while in addressing mode, confirming navigates back; otherwise
        // cancelling navigates back.
        if (inAddressingMode)
        {
            _alert.postValue(
                AlertDialogDataModel(
                    messageId = R.string.alert_message_err_exiting_addressing,
                    positiveTitleId = R.string.btn_title_ok,
                    positiveAction = { _, _ -> _navigateBack.postValue(Unit) }
                ))
        }
        else
        {
            _alert.postValue(
                AlertDialogDataModel(
                    messageId = R.string.alert_message_err_entering_addressing,
                    positiveTitleId = R.string.btn_title_ok,
                    negativeTitleId = R.string.btn_title_cancel,
                    negativeAction = { _, _ -> _navigateBack.postValue(Unit) }
                ))

            // Only the entering path requests a refresh, after posting its alert.
            _displayDevices.postValue(RefreshDeviceListData(false))
        }
    }

    /**
     * Ignores modelClass and always builds a new DeviceCategoryViewModel, so the unchecked cast
     * holds only when this class is requested.
     */
    class DeviceCategoryViewModelFactory : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T: ViewModel> create(modelClass: Class<T>): T
        {
            return DeviceCategoryViewModel() as T
        }
    }
}
