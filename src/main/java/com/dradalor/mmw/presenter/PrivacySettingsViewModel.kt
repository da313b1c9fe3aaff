/*
 * Backs the privacy settings screen with LiveData. The opt-in flag and the link visibility are
 * read synchronously from the repository when the view model is built. A toggle writes to the
 * repository before it updates the flag. A link click fetches a URL in a coroutine and reports the
 * result as a ConsumableEvent, either to open the URL or to signal a load error. Factory exists
 * because the constructor needs the repository.
 */
package com.dradalor.mmw.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.PrivacySettingsRepo
import com.dradalor.sharedutils.helper.ConsumableEvent

import kotlinx.coroutines.launch

class PrivacySettingsViewModel(val repo: PrivacySettingsRepo) : ViewModel() {
    private val _appUsageDataOptedIn = MutableLiveData<Boolean>()
    val appUsageDataOptedIn: LiveData<Boolean> get() = _appUsageDataOptedIn

    private val _showAdditionalPrivacySettingsLink = MutableLiveData<Boolean>()
    val showAdditionalPrivacySettingsLink: LiveData<Boolean> get() = _showAdditionalPrivacySettingsLink

    private val _openUrlEvent = MutableLiveData<ConsumableEvent<String>>()
    val openUrlEvent: LiveData<ConsumableEvent<String>> get() = _openUrlEvent

    private val _loadErrorEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val loadErrorEvent: LiveData<ConsumableEvent<Unit>> get() = _loadErrorEvent

    init {
        // This sets value directly, so the view model must be constructed on the main thread.
        _appUsageDataOptedIn.value = repo.getInitialAppUsageDataOptedIn()
        _showAdditionalPrivacySettingsLink.value = repo.getInitialShowAdditionalPrivacySettingsLink()
    }

    fun onAdditionalPrivacySettingsClicked() {
        // viewModelScope dispatches on the main thread and cancels this work when the view model
        // is cleared, so setting value below is allowed.
        viewModelScope.launch {
            try {
                val url = repo.getAdditionalPrivacySettingsUrl()
                // A null URL is handled like a thrown exception: the view gets only the load error
                // event and no URL.
                if (url != null) {
                    _openUrlEvent.value = ConsumableEvent(url)
                } else {
                    _loadErrorEvent.value = ConsumableEvent(Unit)
                }
            } catch (e: Exception) {
                LutLog.i(LOGGER_TAG, "Error while fetching the privacy preferences link", e)
                _loadErrorEvent.value = ConsumableEvent(Unit)
            }
        }
    }

    fun onAppUsageDataToggle(newOptIn: Boolean) {
        LutLog.i(LOGGER_TAG, "onAppUsageDataToggle: $newOptIn")
        // The repository receives the new value before observers of appUsageDataOptedIn see it.
        repo.onAppUsageDataToggle(newOptIn)
        _appUsageDataOptedIn.value = newOptIn
    }

    class Factory(val repo: PrivacySettingsRepo) : ViewModelProvider.Factory {
        /**
         * This returns a PrivacySettingsViewModel whatever modelClass is requested, and the cast
         * is unchecked, so the factory must only be used to request this class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PrivacySettingsViewModel(repo) as T
        }
    }
}
