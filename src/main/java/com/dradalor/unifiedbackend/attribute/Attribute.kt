/*
 * Holds an endpoint attribute's current data and a list of observers; setting the data notifies
 * each observer, observe returns a handle that unsubscribes, and UI changes are forwarded only in
 * writable modes.
 */
package com.dradalor.unifiedbackend.attribute

import com.dradalor.unifiedbackend.utility.IsolateStateWrapper
import java.util.concurrent.atomic.AtomicReference

/**
 * Container class that, beside a getter and a setter, also stores the observers of a specific attribute of an endpoint
 */
abstract class Attribute <T, U: AttributeData<T>> constructor(internal val initialValue: U, private val _uiChange: ((T) -> Unit)? = null)  {
    private var observers = IsolateStateWrapper { mutableListOf<(U) -> Unit>() }

    internal fun close() = observers.dispose()

    private var mutableData = AtomicReference(initialValue)
    internal var data: U
        get() = mutableData.get()
        set(data) {
            mutableData.set(data)
            observers.access { observers -> observers.forEach { observer -> observer(data)} }
        }

    fun observe(observer: (U) -> Unit): Observable {
        // When access returns non-null, the new observer immediately receives the current data.
        if (observers.access {it.add(observer)} != null) observer(data)
        return object : Observable {
            override fun remove() { observers.access { it.remove(observer) } }
        }
    }

    protected fun uiChange(value: T) {
        // Bit check: W and RW pass (3 and 2 = 2), while R and NONE do not.
        if (_uiChange != null && data.mode.contains(AttributeMode.W)) _uiChange(value)
    }
}
