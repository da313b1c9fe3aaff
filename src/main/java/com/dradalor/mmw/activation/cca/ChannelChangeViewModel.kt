/*
 * Connects the channel-change director to a fragment. The view model builds the director with
 * itself as presenter, and each presenter callback posts a value to a LiveData that the fragment
 * observes. Nothing happens until startDirector is called. Screens arrive as plain
 * ChannelChangeLAG values, while navigation and alerts are wrapped in ConsumableEvent so that a
 * fragment which observes again handles each one only once. postValue lets the director call back
 * from any thread. The indicator and hide-alert callbacks do nothing here.
 */
package com.dradalor.mmw.activation.cca

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.mmw.activation.datasource.LinkLocalDataSourceImpl
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.activation.cca.ChannelChangeUseCaseDirector
import com.dradalor.unifiedbackend.activation.cca.IChannelChangeUseCasePresenter
import com.dradalor.unifiedbackend.activation.cca.lag.ChannelChangeLAG
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator

/**
 * Runs the channel change of one CCA link for ChannelChangeFragment: starts the director and
 * hands its screen, alerts and the way back to the fragment.
 */
class ChannelChangeViewModel(
    activity: FragmentActivity,
    linkHref: String,
) : AndroidViewModel(activity.application), IChannelChangeUseCasePresenter {

    /**
     * The director is created with this view model as its presenter, so its callbacks land in the
     * overrides below. The link data source is given the application context rather than the
     * activity.
     */
    private val director: ChannelChangeUseCaseDirector = SharedIOManager.getInstance().system.channelChangeUseCaseDirector(
        this,
        linkHref,
        LinkLocalDataSourceImpl(activity.applicationContext)
    )

    private val _showChannelChangeScreen = MutableLiveData<ChannelChangeLAG>()
    val showChannelChangeScreen: LiveData<ChannelChangeLAG>
        get() = _showChannelChangeScreen

    private val _navigateBack = MutableLiveData<ConsumableEvent<Unit>>()
    val navigateBack: LiveData<ConsumableEvent<Unit>>
        get() = _navigateBack

    private val _showAlert = MutableLiveData<ConsumableEvent<BasicAlert>>()
    val showAlert: LiveData<ConsumableEvent<BasicAlert>>
        get() = _showAlert

    fun startDirector() = director.start()

    override fun showChannelChange(channelChangeLAG: ChannelChangeLAG) {
        _showChannelChangeScreen.postValue(channelChangeLAG)
    }

    override fun navigateBack() {
        _navigateBack.postValue(ConsumableEvent(Unit))
    }

    override fun showAlert(alert: BasicAlert) {
        _showAlert.postValue(ConsumableEvent(alert))
    }

    // The fragment shows each alert as a dialog that closes on its buttons, and has no indicator.
    override fun hideAlert() = Unit

    override fun showIndicator(indicator: BasicIndicator) = Unit

    override fun hideIndicator() = Unit

    /**
     * The factory holds the activity and link href so the view model can be built with constructor
     * arguments. It returns a ChannelChangeViewModel whatever class is asked for, hence the
     * unchecked cast.
     */
    class ViewModelFactory(private val activity: FragmentActivity, private val linkHref: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChannelChangeViewModel(activity, linkHref) as T
        }
    }
}
