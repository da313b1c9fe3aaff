/*
 * Holds one BehaviorSubject per Event href, fed by Event objects posted on the EventBus, and hands
 * the matching subject out from subscribe. Construction registers on the bus and then calls the
 * status subscription callable. unsubscribe drops subjects that have no observers and leaves the
 * bus once the map is empty. clearAll completes every subject, empties the map and unregisters.
 * resubscribe only reruns the callable.
 */
package com.dradalor.mmw.business.subscription

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.business.callables.EventStatusSubscriptionCallable
import com.dradalor.mmw.datastore.dao.generated.Event
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EventStatusSubscription : Subscription<Event> {
    private val eventSubjects = ConcurrentHashMap<String, BehaviorSubject<Event>>()

    companion object {
        fun getEventStatusSubscriptionUrl() = "/timeclockevent/status"
    }

    init {
        EventBus.getDefault().register(this@EventStatusSubscription)
        EventStatusSubscriptionCallable().call()
    }

    override fun subscribe(t: Event): Observable<Event> {
        var eventSubject = eventSubjects[t.href]
        if (eventSubject == null) {
            eventSubject = BehaviorSubject.create()
            // If another thread stored a subject for this href first, putIfAbsent returns it and
            // that one is used, so all observers of one href share a single subject.
            eventSubjects.putIfAbsent(t.href, eventSubject)?.let { s -> eventSubject = s
            }
        }

        return eventSubject!!
    }

    override fun unsubscribe(event: Event) {
        eventSubjects[event.href]?.let {
            // Example: two observers on one href, and one disposes. hasObservers is still true, so
            // the entry is kept.
            if (!it.hasObservers() ) eventSubjects.remove(event.href)
        }
        // Once the last subject is gone the manager drops this instance, so it leaves the bus.
        if (eventSubjects.isEmpty() && EventBus.getDefault().isRegistered(this@EventStatusSubscription))
            EventBus.getDefault().unregister(this@EventStatusSubscription)
    }

    override fun clearAll() {
        eventSubjects.values.forEach { it.onComplete() }
        eventSubjects.clear()
        // The check keeps unregister from running when an earlier unsubscribe or clearAll already
        // left the bus.
        if (EventBus.getDefault().isRegistered(this@EventStatusSubscription))
            EventBus.getDefault().unregister(this@EventStatusSubscription)
    }

    @VisibleForTesting
    internal fun getEventSubjectMap() = eventSubjects


    override fun hasObservers(): Boolean = eventSubjects.isNotEmpty()

    @Subscribe
    fun onEventUpdateReceived(event: Event) {
        // Only hrefs that were subscribed get the update. A BehaviorSubject stores it for later
        // observers.
        eventSubjects[event.href]?.onNext(event)
    }

    /**
     * This method re-subscribes to event status updates
     */
    override fun resubscribe() {
        EventStatusSubscriptionCallable().call()
    }
}
