/*
 * Connects an ABLE director from the shared I/O manager to the UI. start() launches the director.
 * When the director asks its presenter to show the device list, the AbleLAG is posted to
 * showDeviceScreen for observers.
 */
package com.dradalor.mmw.able

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.unifiedbackend.able.lag.AbleLAG
import com.dradalor.unifiedbackend.able.usecase.IAbleUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager

/**
 * ViewModel for the ABLE OOB experience
 */
class ABLEOOBViewModel(application: Application) : AndroidViewModel(application) {
    inner class AbleUseCasePresenter : IAbleUseCasePresenter {
        override fun showDeviceListScreen(ableLAG: AbleLAG) {
            // postValue lets the director call this from any thread; observers receive the value
            // on the main thread, and several quick posts may collapse into the latest one.
            _showDeviceScreen.postValue(ableLAG)
        }
    }

    /**
     * Declared before director because property initializers run top to bottom, so the presenter
     * already exists when it is handed to ableDirector.
     */
    private val presenter = AbleUseCasePresenter()

    private val director = SharedIOManager
        .getInstance().system.ableDirector(presenter)

    private val _showDeviceScreen = MutableLiveData<AbleLAG>()
    val showDeviceScreen: LiveData<AbleLAG> = _showDeviceScreen


    /**
     * Starts OOB process
     */
    fun start() = director.start()

    /**
     * Builds the view model from the stored application and casts it to whatever class was
     * requested.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ABLEOOBViewModel(application) as T
        }
    }
}
