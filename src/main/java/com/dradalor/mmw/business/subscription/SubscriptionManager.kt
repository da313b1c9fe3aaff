/*
 * Keeps one shared Subscription object per subscription URL in a concurrent map and hands out
 * per-item observables from it. Each subscribe method looks up or creates the matching
 * Subscription and delegates to its subscribe. Each unsubscribe method delegates to unsubscribe,
 * then drops the map entry once hasObservers reports false, so the next subscribe builds a fresh
 * instance. resubscribe and clearAll fan out to every stored entry.
 */
package com.dradalor.mmw.business.subscription

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.Led
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.extension.LOGGER_TAG
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

object SubscriptionManager {

    /**
     * map holding all the subscriptions, so that we don't have to create the same subscription every time
     */
    private val subscriptionsMap = ConcurrentHashMap<String, Subscription<*>>()

    @VisibleForTesting
    internal fun getSubscriptionMap(): ConcurrentHashMap<String, Subscription<*>> {
        // Returns the live map itself rather than a copy, so changes made through it act on this
        // singleton's state.
        return subscriptionsMap
    }

    fun resubscribe () {
        LutLog.d(LOGGER_TAG, "resubscribe the observers")
        // Entries stay in the map here, so no new Subscription objects are created and callers
        // keep the instances they already hold.
        subscriptionsMap.values.forEach {
            it.resubscribe()
        }
    }

    fun clearAll() {
        subscriptionsMap.values.forEach {
            it.clearAll()
        }
        // The map is emptied only after each entry has run its own clearAll, so later subscribe
        // calls create new instances instead of reusing torn-down ones.
        subscriptionsMap.clear()
    }

    fun subscribeControlStationLedStatus(controlStationHref: String, led: Led): Observable<Led> {
        LutLog.d(LOGGER_TAG, "Subscribing Led status of ${led.href} for control station $controlStationHref")
        // Keyed by the control station URL, so all LEDs of one station share a single
        // subscription; the cast expects the entry under this key to be a
        // ControlStationLedStatusSubscription.
        return (subscriptionsMap.getOrPut(ControlStationLedStatusSubscription.getControlStationSubscriptionUrl(controlStationHref)) {
            ControlStationLedStatusSubscription(controlStationHref)
        } as ControlStationLedStatusSubscription).subscribe(led)
    }

    fun unsubscribeControlStationLedStatus(controlStationHref: String, led: Led) {
        LutLog.d(LOGGER_TAG, "Unsubscribing Led status of ${led.href} for control station $controlStationHref")
        subscriptionsMap[ControlStationLedStatusSubscription.getControlStationSubscriptionUrl(controlStationHref)]?.let {
            LutLog.d(LOGGER_TAG, "Got controlStationLedStatusSubscription for control station $controlStationHref")
            (it as ControlStationLedStatusSubscription).run {
                unsubscribe(led)
                // hasObservers is checked after unsubscribe, so the entry is dropped only when the
                // last LED of this station is released; the next subscribe for the station then
                // creates a new subscription.
                if (!hasObservers()) {
                    LutLog.d(this@SubscriptionManager.LOGGER_TAG, "controlStationLedStatusSubscription has no observers")
                    subscriptionsMap.remove(ControlStationLedStatusSubscription.getControlStationSubscriptionUrl(controlStationHref))
                }
            }
        }
    }

    fun subscribeDeviceHeard(): Observable<LeapDeviceHeardModel> {
        // One subscription under a fixed URL with no per-item key, so null is passed as the item
        // and the result is cast to the device-heard observable type.
        return (subscriptionsMap.getOrPut(DeviceHeardSubscription.getDeviceHeardStatusSubscriptionUrl()) {
            DeviceHeardSubscription()
        } as DeviceHeardSubscription).subscribe(null) as Observable<LeapDeviceHeardModel>
    }

    fun unsubscribeDeviceHeard() {
        subscriptionsMap[DeviceHeardSubscription.getDeviceHeardStatusSubscriptionUrl()]?.let {
            (it as DeviceHeardSubscription).run {
                unsubscribe(null)
                if (!hasObservers()) {
                    subscriptionsMap.remove(DeviceHeardSubscription.getDeviceHeardStatusSubscriptionUrl())
                }
            }
        }
    }

    fun subscribeEventStatus(event: Event): Observable<Event> {
        // The URL is fixed, so a single EventStatusSubscription serves every event.
        return (subscriptionsMap.getOrPut(EventStatusSubscription.getEventStatusSubscriptionUrl()) {
            EventStatusSubscription()
        } as EventStatusSubscription).subscribe(event)
    }

    fun unsubscribeEventStatus(event: Event) {
        subscriptionsMap[EventStatusSubscription.getEventStatusSubscriptionUrl()]?.let {
            (it as EventStatusSubscription).run {
                unsubscribe(event)
                if (!hasObservers()) {
                    subscriptionsMap.remove(EventStatusSubscription.getEventStatusSubscriptionUrl())
                }
            }
        }
    }

    fun subscribeNLOStatus(nlo: NLO): Observable<NLO>? {
        // The key depends on the href, so an NLO without one cannot be subscribed and the method
        // returns null; each href gets its own NLOStatusSubscription, built from the first NLO
        // seen for it.
        nlo.href?.let {
            return (subscriptionsMap.getOrPut(NLOStatusSubscription.getNLOStatusSubscriptionUrl(it)) {
                NLOStatusSubscription(nlo)
            } as NLOStatusSubscription).subscribe(nlo)
        }
        return null
    }

    fun unsubscribeNLOStatus(nlo: NLO) {
        // Mirrors subscribeNLOStatus: with a null href there is no key, so nothing is
        // unsubscribed.
        nlo.href?.let { href ->
            subscriptionsMap[NLOStatusSubscription.getNLOStatusSubscriptionUrl(href)]?.let {
                (it as NLOStatusSubscription).run {
                    unsubscribe(nlo)
                    if (!hasObservers()) {
                        subscriptionsMap.remove(NLOStatusSubscription.getNLOStatusSubscriptionUrl(href))
                    }
                }
            }
        }
    }

    fun subscribeTimeClockStatus(timeClock: TimeClock): Observable<TimeClock> {
        // The URL is fixed, so one TimeClockStatusSubscription holds the subjects for every time
        // clock.
        return (subscriptionsMap.getOrPut(TimeClockStatusSubscription.getTimeClockStatusSubscriptionUrl()) {
            TimeClockStatusSubscription()
        } as TimeClockStatusSubscription).subscribe(timeClock)
    }

    fun unsubscribeTimeClockStatus(timeClock: TimeClock) {
        subscriptionsMap[TimeClockStatusSubscription.getTimeClockStatusSubscriptionUrl()]?.let {
            (it as TimeClockStatusSubscription).run {
                unsubscribe(timeClock)
                if (!hasObservers()) {
                    subscriptionsMap.remove(TimeClockStatusSubscription.getTimeClockStatusSubscriptionUrl())
                }
            }
        }
    }
}
