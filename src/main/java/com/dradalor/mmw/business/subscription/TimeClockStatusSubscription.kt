/*
 * Holds one BehaviorSubject per time clock href and feeds them from TimeClock events posted on the
 * default EventBus. Construction registers on the bus and calls
 * TimeclockStatusSubscriptionCallable. onTimeClockUpdateReceived then routes each event to the
 * subject with the matching href. subscribe re-registers if the instance has left the bus, and
 * unsubscribe removes subjects that no longer have observers.
 */
package com.dradalor.mmw.business.subscription

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.business.callables.TimeclockStatusSubscriptionCallable
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TimeClockStatusSubscription : Subscription<TimeClock> {
    companion object {
        fun getTimeClockStatusSubscriptionUrl() = "/timeclock/status"
    }

    /**
     * map holding all the associated time clock subjects with the same subscription
     */
    private val timeClockSubjects = ConcurrentHashMap<String, BehaviorSubject<TimeClock>>()

    init {
        EventBus.getDefault().register(this)
        TimeclockStatusSubscriptionCallable().call()
    }

    @VisibleForTesting
    internal fun getTimeClockSubjectMap(): ConcurrentHashMap<String, BehaviorSubject<TimeClock>> {
        return timeClockSubjects
    }

    override fun clearAll() {
        EventBus.getDefault().unregister(this)
        // Completing each subject ends the stream for its observers before the map is emptied.
        timeClockSubjects.values.forEach { it.onComplete() }
        timeClockSubjects.clear()
    }

    override fun subscribe(t: TimeClock): Observable<TimeClock> {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A BehaviorSubject replays the last TimeClock it received, so a later subscriber to the
        // same href gets the current status at once.
        return timeClockSubjects.getOrPut(t.href) {
            BehaviorSubject.create<TimeClock>()
        }
    }

    override fun unsubscribe(t: TimeClock) {
        timeClockSubjects[t.href]?.let { observable ->
            if (!observable.hasObservers()) {
                timeClockSubjects.remove(t.href)
            }
        }
        // Once the last subject is gone the manager drops this instance, so it leaves the bus.
        if (timeClockSubjects.isEmpty() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun hasObservers(): Boolean {
        // Counts held subjects rather than their observers; this is the check the manager makes
        // before dropping this instance.
        return !timeClockSubjects.isEmpty()
    }

    override fun resubscribe() {
        TimeclockStatusSubscriptionCallable().call()
    }

    @Subscribe
    fun onTimeClockUpdateReceived(timeClock: TimeClock) {
        // Updates for an href with no subject are dropped.
        timeClockSubjects[timeClock.href]?.onNext(timeClock)
    }
}
