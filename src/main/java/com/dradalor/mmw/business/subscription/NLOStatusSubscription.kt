/*
 * Tracks NLO status with one BehaviorSubject per NLO href, fed by NLO objects posted on the
 * EventBus. The constructor's NLO is used only to build the subscribe callable, at construction
 * and in resubscribe. subscribe registers on the bus again if an earlier unsubscribe or clearAll
 * left it, but it does not rerun the callable. unsubscribe removes a subject without observers and
 * leaves the bus only when that removal empties the map.
 */
package com.dradalor.mmw.business.subscription

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.business.callables.NLOStatusSubscribeCallable
import com.dradalor.mmw.datastore.dao.generated.NLO
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NLOStatusSubscription
/**
 * This property is shadowed by the parameter of subscribe, unsubscribe and
 * onNLOStatusUpdateReceived, so only init and resubscribe read it.
 */
constructor(private val nlo: NLO) : Subscription<NLO> {
    private val nloSubjects = ConcurrentHashMap<String, BehaviorSubject<NLO>>()

    companion object {
        fun getNLOStatusSubscriptionUrl(nloHref: String) =
            nloHref + "/status"
    }

    init {
        EventBus.getDefault().register(this@NLOStatusSubscription)
        NLOStatusSubscribeCallable(nlo).call()
    }

    override fun subscribe(nlo: NLO): Observable<NLO> {
        // This lets the instance be reused after the map has emptied and it left the bus.
        if (!EventBus.getDefault().isRegistered(this@NLOStatusSubscription))
            EventBus.getDefault().register(this@NLOStatusSubscription)
        var nloSubject = nloSubjects[nlo.href]
        if (nloSubject == null) {
            nloSubject = BehaviorSubject.create()
            // putIfAbsent yields the subject another thread stored first, and that one replaces
            // the new subject. The !! throws if the NLO has no href.
            nloSubjects.putIfAbsent(nlo.href!!, nloSubject)?.let {
                nloSubject = it
            }
        }

        return nloSubject!!
    }

    override fun unsubscribe(nlo: NLO) {
        val sub = nloSubjects[nlo.href]
        // Example: one href with one observer still attached gives hasObservers true, so nothing
        // is removed and the bus registration stays.
        if (sub != null && !sub.hasObservers()) {
            nloSubjects.remove(nlo.href)
            if (nloSubjects.isEmpty() && EventBus.getDefault().isRegistered(this@NLOStatusSubscription))
                EventBus.getDefault().unregister(this@NLOStatusSubscription)
        }
    }

    override fun clearAll() {
        nloSubjects.values.forEach { it.onComplete() }
        nloSubjects.clear()
        if (EventBus.getDefault().isRegistered(this@NLOStatusSubscription))
            EventBus.getDefault().unregister(this@NLOStatusSubscription)
    }

    @VisibleForTesting
    internal fun getNLOSubjectMap() = nloSubjects

    override fun hasObservers(): Boolean = nloSubjects.isNotEmpty()

    @Subscribe
    fun onNLOStatusUpdateReceived(nlo: NLO) {
        // An update for an href with no subject is dropped.
        nloSubjects[nlo.href]?.onNext(nlo)
    }

    override fun resubscribe() {
        NLOStatusSubscribeCallable(nlo).call()
    }
}
