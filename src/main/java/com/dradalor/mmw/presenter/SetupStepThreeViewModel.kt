/*
 * Turns the setup system type into two localized strings once, at construction, and publishes them
 * as a single read-only LiveData value for the third setup screen. The nested factory carries the
 * application and system type through ViewModelProvider, which cannot pass constructor arguments
 * itself.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.unifiedbackend.utility.L10n

@StabilityInferred(parameters = 0)
class SetupStepThreeViewModel(application: Application, systemType: Int) : AndroidViewModel(application) {

    // Title for the top bar and the discovery message, chosen by system type (1 = hub, 2 = processor)
    private val _getSetupStepThreeDataCallback = MutableLiveData<SetupStepThreeMessageData>().apply {
        // Assigning value inside apply sets it synchronously during construction, so any observer
        // gets the messages on its first subscribe; a systemType other than 1 or 2 throws here and
        // the view model is never created.
        value = SetupStepThreeMessageData(
            findMessage = getFindMessage(systemType),
            discoveryMessage = getDiscoveryMessage(systemType)
        )
    }

    private fun getDiscoveryMessage(mainSystemType: Int): String {
        return when (mainSystemType) {
            1 -> L10n.hubDiscoveryMessage()
            2 -> L10n.processorDiscoveryMessage()
            else -> throw IllegalArgumentException("This will never be thrown")
        }
    }

    private fun getFindMessage(mainSystemType: Int): String {
        return when (mainSystemType) {
            1 -> L10n.lblFindHub()
            2 -> L10n.labelInstallingSystemTitle()
            else -> throw IllegalArgumentException("This will never be thrown")
        }
    }

    data class SetupStepThreeMessageData(
        val findMessage: String, val discoveryMessage: String
    )

    internal val getSetupStepThreeDataCallback: LiveData<SetupStepThreeMessageData> = _getSetupStepThreeDataCallback

    @StabilityInferred(parameters = 0)
    class SetupStepThreeViewModelFactory(
        val application: Application,
        val systemType: Int
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new instance whatever modelClass asks for; the cast is unchecked, so
            // callers must request this class.
            return SetupStepThreeViewModel(application, systemType) as T
        }
    }
}
