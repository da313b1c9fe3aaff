/*
 * Keeps one BehaviorSubject per LED href for a single control station, fed by Led updates posted
 * on the EventBus and handed to callers through subscribe. Construction fills the map from the
 * station's button LED hrefs, registers on the bus and then calls the server subscribe callable.
 * unsubscribe drops subjects that have no observers and, once the map is empty, leaves the bus and
 * calls the unsubscribe callable. The map is the only shared state, and hasObservers only reports
 * whether it holds any entry.
 */
package com.dradalor.mmw.business.subscription

import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.ControlStationLedStatusSubscribeCallable
import com.dradalor.mmw.business.callables.ControlStationLedStatusUnSubscribeCallable
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Led
import com.dradalor.mmw.extension.LOGGER_TAG
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ControlStationLedStatusSubscription(private val controlStationHref: String) : Subscription<Led> {

    /**
     * Keyed by LED href. A BehaviorSubject keeps the latest Led, so an observer that subscribes
     * late still gets the current status at once.
     */
    private val ledSubjects = ConcurrentHashMap<String, BehaviorSubject<Led>>()

    companion object {
        fun getControlStationSubscriptionUrl(controlStationHref: String) =
            controlStationHref + "/device/led/status"
    }

    init {
        ControlStation.load(controlStationHref)?.let { controlStation ->
            controlStation.devices?.flatMap { it.buttonGroups }?.flatMap { it.supportedButtons }?.forEach {
                if( it.associatedLedHref != null)
                    // Creating subjects up front means updates that arrive before any subscribe
                    // call are kept as each LED's latest value.
                    ledSubjects.put(it.associatedLedHref, BehaviorSubject.create())
                else
                    LutLog.d(LOGGER_TAG,"ledSubjects map has put nothing to observe")
            }
        }?:LutLog.d(LOGGER_TAG,"ledSubjects map has put nothing to observe (after elvis operator)")

        // Registration comes before the callable, so any update posted in reply to it finds this
        // instance already on the bus.
        EventBus.getDefault().register(this)
        LutLog.d(LOGGER_TAG,"ControlStationLedStatusSubscribeCallable started")

        ControlStationLedStatusSubscribeCallable(controlStationHref).call()
    }


    override fun subscribe(led: Led): Observable<Led> {
        LutLog.d(LOGGER_TAG,"subscribing the led: ${led.href}")

        var ledSubject = ledSubjects[led.href]
        if (ledSubject == null) {
            ledSubject = BehaviorSubject.create()
            // putIfAbsent returns the subject another thread stored first. Adopting it keeps every
            // observer of one href on the same subject; the !! throws if the Led has no href.
            ledSubjects.putIfAbsent(led.href!!, ledSubject)?.let {
                ledSubject = it
            }
        }

        return ledSubject!!
    }


    override fun unsubscribe(led: Led) {
        val sub = ledSubjects[led.href]

        // If observers remain, the entry stays and the empty check below cannot pass. If no
        // subject exists for the href, the server unsubscribe still runs whenever the map is
        // already empty.
        if (sub != null && !sub.hasObservers())
            ledSubjects.remove(led.href)

        //unsubscribe from the server once no LED is observed any more
        if( ledSubjects.isEmpty() ) {
            EventBus.getDefault().unregister(this@ControlStationLedStatusSubscription)
            ControlStationLedStatusUnSubscribeCallable(controlStationHref).call()
        }
    }


    override fun clearAll() {
        // This completes and forgets every subject but does not unregister from the bus or call
        // the unsubscribe callable.
        ledSubjects.values.forEach { it.onComplete() }
        ledSubjects.clear()
    }

    @VisibleForTesting
    internal fun getLedSubjectMap() = ledSubjects

    override fun hasObservers(): Boolean = ledSubjects.isNotEmpty()


    @Subscribe
    fun onLedUpdateReceived(led: Led) {
        // An update for an href that has no entry in the map is dropped.
        ledSubjects[led.href]?.onNext(led)
    }

    /**
     * This method re-subscribes all dependencies on the control station
     */
    override fun resubscribe() {
        ControlStationLedStatusSubscribeCallable(controlStationHref).call()
    }
}
