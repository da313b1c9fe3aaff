/*
 * Holds at most one subscription to an LED stream, delivered on the Android main thread;
 * addSubscriber replaces any earlier subscription and dispose ends it.
 */
package com.dradalor.mmw.adapter.viewmodel.keypad

import com.dradalor.mmw.common.enums.LedStateEnum
import com.dradalor.mmw.datastore.dao.generated.Led

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

data class LedViewModel(
    val ledID: String,
    var ledStateEnum: LedStateEnum,
    val observable: Observable<Led>
) {
    private var disposable: Disposable? = null

    fun addSubscriber(consumer: WeakReference<Consumer<Led>>) {
        // Ends the previous subscription first so updates reach only the newest consumer.
        dispose()
        disposable = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer.get())
    }

    fun dispose() {
        disposable?.takeIf { it.isDisposed.not() }?.dispose()
    }
}
