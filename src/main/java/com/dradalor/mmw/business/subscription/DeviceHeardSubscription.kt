package com.dradalor.mmw.business.subscription

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel
import com.dradalor.mmw.business.callables.DeviceHeardSubscribeCallable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Holds one shared subject; the argument to subscribe and unsubscribe is ignored.
 */
class DeviceHeardSubscription : Subscription<LeapDeviceHeardModel?> {

    private var deviceHeardSubject: BehaviorSubject<LeapDeviceHeardModel?>? = null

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

            // Every call replaces the subject, so earlier observers stop receiving updates but are
            // never completed.
            deviceHeardSubject = BehaviorSubject.create()


        return deviceHeardSubject as BehaviorSubject<LeapDeviceHeardModel?>
    }



    override fun unsubscribe(t: LeapDeviceHeardModel?) {
        deviceHeardSubject?.let {
            // The subject is completed and dropped only once nobody observes it.
            if (!it.hasObservers()) {
                deviceHeardSubject?.onComplete()
                deviceHeardSubject = null
            }
        }
    }

    override fun clearAll() {
        // The completed subject is kept, so hasObservers stays true, and later onNext calls on it
        // emit nothing.
        deviceHeardSubject?.let { it.onComplete()
        }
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
