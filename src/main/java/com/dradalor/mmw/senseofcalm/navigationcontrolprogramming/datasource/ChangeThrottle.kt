/*
 * Rate-limits outgoing request models per change key, sends each through onThrottleFree inside
 * throttleCoroutineScope, and marks a change COMPLETE or ERROR by the returned boolean.
 * KeyGenerator visits the change to build a string key, and changes without a key are dropped. The
 * first message for a key creates a subject and a throttleLatest subscription, later messages are
 * pushed into it, and latestChanges records the newest change for status reporting.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.datasource

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.model.changes.ChangeStatusEnum
import com.dradalor.model.changes.IChange
import com.dradalor.model.changes.IChangeVisitor
import com.dradalor.model.changes.NoOpChange
import com.dradalor.model.changes.PropertyProgrammingChange
import com.dradalor.model.changes.PropertyTraitChange

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import io.reactivex.disposables.Disposable

class ChangeThrottle(
    internal val onThrottleFree: suspend (LeapRequestResponseModel) -> Boolean,
    private val throttleCoroutineScope: CoroutineScope,
    private val scheduler: Scheduler = Schedulers.io()
    ) {

    /**
     * The subjects, their subscriptions and the newest changes are all indexed by the same
     * KeyGenerator key.
     */
    private val throttles: MutableMap<String, BehaviorSubject<LeapRequestResponseModel>> = mutableMapOf()
    private val disposables: MutableMap<String, Disposable> = mutableMapOf()
    private val latestChanges: MutableMap<String, IChange> = mutableMapOf()

    /**
     * A throttle message subscription will already exist for a throttle message key, or create one if needed.
     * If doesn't exist, create new subscription to messages unique by device identifier and property traits key
     */
    fun sendThrottleMessage(change: IChange, message: LeapRequestResponseModel) {
        val key = KeyGenerator.getKey(change)
        if (key != null) {
            // Stored before emitting, so the subscriber reports status on this change rather than
            // on the one that created the subscription.
            latestChanges[key] = change

            if (throttles.containsKey(key)) {
                throttles[key]?.onNext(message)
            } else {
                val throttle: BehaviorSubject<LeapRequestResponseModel> = BehaviorSubject.createDefault(message)
                throttles[key] = throttle
                // Emits the first message at once, then at most one per 250 ms, keeping only the
                // newest: messages at 0, 100 and 200 ms send the 0 ms one, then the 200 ms one
                // near 250 ms.
                disposables[key] = throttle.throttleLatest(250, TimeUnit.MILLISECONDS, scheduler)
                    .subscribe { model ->
                        val target = latestChanges[key] ?: change
                        throttleCoroutineScope.launch {
                            // Suspends until the send finishes, so the status update arrives after
                            // the subscriber has returned.
                            val success = onThrottleFree(model)
                            if (success) {
                                // Status goes to the latest change sent with this key.
                                target.status.onNext(ChangeStatusEnum.COMPLETE)
                            } else {
                                target.status.onNext(ChangeStatusEnum.ERROR)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Visitor to build unique keys for throttle messages per change
     */
    private object KeyGenerator : IChangeVisitor {

        /**
         * Holds the result of the most recent visit and is shared by every call, because
         * KeyGenerator is a single object.
         */
        private var key: String? = null

        override fun visit(propertyTraitChange: PropertyTraitChange) {
            if (propertyTraitChange.traitChanged != null) {
                // Combines the node identifier with the trait's class name, so different traits on
                // one node throttle separately.
                key = "PTC${propertyTraitChange.nodeContext.identifier.serialize()}/${propertyTraitChange.traitChanged!!::class.simpleName}"
            }
        }

        override fun visit(propertyProgrammingChange: PropertyProgrammingChange) {
            // Adds the property identifier and the programming identifier; a null programming
            // identifier is rendered as the text null by the template.
            key = "PPC${propertyProgrammingChange.nodeContext.identifier.serialize()}" +
                "/${propertyProgrammingChange.property.identifier.serialize()}" +
                "${propertyProgrammingChange.programmingIdentifier?.serialize()}"
        }

        override fun visit(noOpChange: NoOpChange) {
            // A null key makes sendThrottleMessage ignore the message.
            key = null
        }

        fun getKey(change: IChange): String? {
            // accept dispatches to the matching visit, which sets key before it is read.
            change.accept(this)
            return key
        }
    }
}
