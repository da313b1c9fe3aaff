package com.dradalor.mmw.business.subscription

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel
import com.dradalor.mmw.business.callables.DeviceHeardSubscribeCallable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Holds one shared subject; the argument to subscribe and unsubscribe is ignored.
 */
class DeviceHeardSubscription : Subscription<LeapDeviceHeardModel?> {

    private var deviceHeardSubject: PublishSubject<LeapDeviceHeardModel?>? = null

    init {
        EventBus.getDefault().register(this@DeviceHeardSubscription)
        DeviceHeardSubscribeCallable().call()
    }

    companion object {
        fun getDeviceHeardStatusSubscriptionUrl(): String {
            return "/deviceheard"
        }
    }

    override fun subscribe(t: LeapDeviceHeardModel?): Observable<LeapDeviceHeardModel?> {

        // The subject is created only when none is live, so all observers share it. It replays
        // nothing, so a new observer never gets a device heard before it subscribed.
        if (deviceHeardSubject == null || deviceHeardSubject?.hasComplete() == true) {
            deviceHeardSubject = PublishSubject.create()
        }


        return deviceHeardSubject as PublishSubject<LeapDeviceHeardModel?>
    }



    override fun unsubscribe(t: LeapDeviceHeardModel?) {
        deviceHeardSubject?.let {
            // The subject is completed and dropped only once nobody observes it.
            if (!it.hasObservers()) {
                deviceHeardSubject?.onComplete()
                deviceHeardSubject = null
                // The manager then drops this instance, so it leaves the bus.
                EventBus.getDefault().unregister(this@DeviceHeardSubscription)
            }
        }
    }

    override fun clearAll() {
        // The completed subject is kept, so hasObservers stays true, and later onNext calls on it
        // emit nothing.
        deviceHeardSubject?.let { it.onComplete()
        }
        if (EventBus.getDefault().isRegistered(this@DeviceHeardSubscription))
            EventBus.getDefault().unregister(this@DeviceHeardSubscription)
    }
    
    @VisibleForTesting
    internal fun getDeviceHeardSubject() = deviceHeardSubject

    override fun hasObservers(): Boolean = (deviceHeardSubject != null)

    @Subscribe
    fun onDeviceHeardUpdateReceived(heardModel: LeapDeviceHeardModel) {
        deviceHeardSubject?.onNext(heardModel)
        // Removes the event if it was posted as sticky, so later registrants do not receive a
        // stale copy.
        EventBus.getDefault().removeStickyEvent(heardModel)
    }

    /**
     * This method re-subscribes to device heard updates
     */
    override fun resubscribe() {
        DeviceHeardSubscribeCallable().call()
    }


}
