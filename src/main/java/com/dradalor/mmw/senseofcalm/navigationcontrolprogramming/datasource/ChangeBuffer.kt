/*
 * Collapses bursts of changes per node identifier so only the last change in each quiet period
 * reaches onBufferingComplete. The first change for an identifier seeds a subject and its
 * debounced subscription; later ones feed that subject.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.datasource

import com.dradalor.model.changes.IChange
import com.dradalor.model.control.IIdentifier

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class ChangeBuffer(
    private val onBufferingComplete: (IChange) -> Unit,
    private val scheduler: Scheduler = Schedulers.io()
) {

    /**
     * Entries stay after emitting, so later changes for the key reuse the same debounce.
     */
    private val buffers: MutableMap<IIdentifier<*>, BehaviorSubject<IChange>> = mutableMapOf()
    private val disposables: MutableMap<IIdentifier<*>, Disposable> = mutableMapOf()

    fun bufferChange(change: IChange) {
        val key = change.nodeContext.identifier
        if (buffers.containsKey(key)) {
            buffers[key]?.onNext(change)
        } else {
            val bufferChange: BehaviorSubject<IChange> = BehaviorSubject.createDefault(change)
            buffers[key] = bufferChange
            // Emits after 500 ms with no newer change: changes at 0, 200 and 400 ms give one
            // callback, with the 400 ms change, near 900 ms.
            disposables[key] = bufferChange.debounce(500, TimeUnit.MILLISECONDS, scheduler)
                .subscribe { onBufferingComplete.invoke(it) }
        }
    }
}
