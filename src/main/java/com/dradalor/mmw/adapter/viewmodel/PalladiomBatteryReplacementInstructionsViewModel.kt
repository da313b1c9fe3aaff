/*
 * Feeds a browser screen its address: the starting page comes from a string resource and is posted
 * to url when the view model is built. Each redirect the page makes goes to onBrowserRedirect,
 * which either loads it or emits a one-shot event to move to the confirmation screen. The nested
 * factory builds the view model with the Context it is given.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.mmw.R
import com.dradalor.sharedutils.helper.ConsumableEvent

class PalladiomBatteryReplacementInstructionsViewModel(context: Context) : ViewModel() {

    private val _url = MutableLiveData<String>()
    val url: LiveData<String> = _url

    private val _navigateToConfirmationScreen = MutableLiveData<ConsumableEvent<Unit>>()
    val navigateToConfirmationScreen: LiveData<ConsumableEvent<Unit>> = _navigateToConfirmationScreen

    init {
        _url.postValue(context.getString(R.string.palladiom_wire_free_shade_battery_replacement_instructions))
    }

    fun onBrowserRedirect(url: String) {
        // This is a substring match, so any address containing exit-confirmation.html ends
        // browsing instead of being loaded, even with a path before it or a query string after it.
        if (url.contains(EXIT_CONFIRMATION)) {
            _navigateToConfirmationScreen.postValue(ConsumableEvent(Unit))
        } else {
            _url.postValue(url)
        }
    }

    class BatteryReplacementInstructionsViewModelFactory(
        private val context: Context
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PalladiomBatteryReplacementInstructionsViewModel(context) as T
        }
    }

    companion object {
        private const val EXIT_CONFIRMATION = "exit-confirmation.html"
    }
}
