/*
 * Shares the behaviour common to the BLE claiming screens. It mirrors the selector's data stream
 * into LiveData, ignores next/previous presses while the current device reports busy, and starts
 * or stops advertising and selector scanning when the owning lifecycle resumes or pauses.
 * startScan and stopScan run only if an instance is added as a lifecycle observer. A failure
 * reported by the advertisement raises a fatal Bluetooth error, and opening settings clears it.
 */
package com.dradalor.mmw.presenter.ble

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.SelectorData
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.sharedutils.helper.ConsumableEvent

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Abstraction of common behavior between BLE claiming screens.
 */
abstract class BaseBleSelectorScreenViewModel(
    private val activationCoordinator: BleActivationCoordinator,
    internal val selector: DeviceSelector
) : ViewModel(), LifecycleObserver {
    /**
     * Set in doOnNext on whatever thread the selector emits on, before the hop to the main thread,
     * so the navigation guards can see the busy flag before the UI gets the data.
     */
    internal var isBusy: Boolean = false

    fun hasNext(): Boolean = selector.hasNext()
    fun hasPrevious(): Boolean = selector.hasPrevious()

    private val _selectorData = MutableLiveData<SelectorData>()
    val selectorData: LiveData<SelectorData> = _selectorData

    private val _fatalBluetoothError = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged makes repeated true posts produce a single event; onSettingsOpened
     * resets the value to false, so a later failure emits a fresh event.
     */
    val fatalBluetoothError: LiveData<ConsumableEvent<Boolean>> = _fatalBluetoothError
        .distinctUntilChanged().map { ConsumableEvent(it) }

    /**
     * Subscribed at construction, so data keeps flowing across pause and resume until onCleared
     * disposes it.
     */
    private val _selectorDataDisposable = selector.selectorDataObservable
        .doOnNext {
            isBusy = it.bleDeviceData.isBusy
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            _selectorData.value = it
        }

    override fun onCleared() {
        _selectorDataDisposable.dispose()
    }

    fun onNextPressed() {
        if (isBusy) {
            LutLog.i(LOGGER_TAG, "onNextPressed ignored due to being busy.")
            return
        }
        selector.getNext(false)
    }

    fun onPreviousPressed() {
        if (isBusy) {
            LutLog.i(LOGGER_TAG, "onPreviousPressed ignored due to being busy.")
            return
        }
        selector.getPrevious(false)
    }

    fun onSettingsOpened() {
        _fatalBluetoothError.value = false
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startScan() {
        try {
            // postValue is used because the failure callback is not guaranteed to run on the main
            // thread.
            activationCoordinator.startAdvertisement(viewModelScope) {
                _fatalBluetoothError.postValue(true)
            }

            // Any exception from either call is logged and swallowed, so the "Starting" debug line
            // below is logged even when startup failed.
            selector.resume()
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Scanner failed to start", e)
        }
        LutLog.d(LOGGER_TAG, "Starting ble scan")
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopScan() {
        try {
            // Undoes startScan in reverse order: the selector is paused before advertising stops.
            selector.pause()
            activationCoordinator.stopAdvertisement()

        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Scanner failed to stop", e)
        }
        LutLog.d(LOGGER_TAG, "Stopping ble scan")
    }

    companion object {
        const val MAX_HISTORY_MILLIS = 10_000 // 10 seconds
    }
}
