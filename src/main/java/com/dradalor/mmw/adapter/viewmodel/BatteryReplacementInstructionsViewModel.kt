/*
 * Loads one device by href when constructed and exposes its instructions URL, a title and one-shot
 * navigation and error events through LiveData. Every value is sent with postValue, so observers
 * get it later on the main thread. If the device cannot be loaded, only the error event is posted.
 * The caller then passes each redirected URL to onBrowserRedirect, which either triggers
 * navigation or replaces the URL.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent

class BatteryReplacementInstructionsViewModel(context: Context, deviceHref: String?) : ViewModel() {

    private val _url = MutableLiveData<String>()
    val url: LiveData<String>
        get() = _url

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    private val _navigateToConfirmationScreen = MutableLiveData<ConsumableEvent<Unit>>()
    val navigateToConfirmationScreen: LiveData<ConsumableEvent<Unit>>
        get() = _navigateToConfirmationScreen

    private val _errorMessage = MutableLiveData<ConsumableEvent<String>>()
    val errorMessage: LiveData<ConsumableEvent<String>>
        get() = _errorMessage

    init {
        // A null result, whatever the cause, goes to the error branch below.
        val device = Device.load(deviceHref)

        device?.apply {
            // A null type counts as Unknown, so such a device gets no URL.
            val deviceType = deviceType ?: DeviceTypeEnum.Unknown
            if (deviceType == DeviceTypeEnum.PalladiomWireFreeShade) {
                // Only this type gets an instructions URL; for any other type url emits nothing
                // from init.
                _url.postValue(context.getString(R.string.palladiom_wire_free_shade_battery_replacement_instructions))
            }

            // The template renders a missing area or name as "null", e.g. "null Shade 1".
            _title.postValue(
                CommonUtils.concat(
                    "${area?.name} $name"
                )
            )
        } ?: kotlin.run {
            LutLog.e(LOGGER_TAG, "Unable to load data as device is null")
            // No title or URL is posted in this branch.
            _errorMessage.postValue(ConsumableEvent(context.getString(R.string.timeout_default_message)))
        }
    }

    fun onBrowserRedirect(url: String) {
        if (url.contains(EXIT_CONFIRMATION)) {
            _navigateToConfirmationScreen.postValue(ConsumableEvent(Unit))
        } else {
            _url.postValue(url)
        }
    }

    class BatteryReplacementInstructionsViewModelFactory(private val context: Context, private val deviceHref: String?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Unchecked cast: this type is returned whatever modelClass asks for.
            return BatteryReplacementInstructionsViewModel(context, deviceHref) as T
        }
    }

    companion object {
        private const val EXIT_CONFIRMATION = "exit-confirmation.html"
    }
}
