package com.dradalor.unifiedbackend.utility

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.reflect.KProperty

/**
 * This class retries lazy initialization value until it returns a
 * valid, non-null thing. Once it's not null, it is stored.
 */
class RetryLazy<T : Any?>(
    val initializer: () -> T,
) {
    private var _value: T? = null
    private val mutex = Mutex()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = runBlocking {
        // Only one caller runs the initializer at a time.
        mutex.withLock {
            // Null is never cached, so each read retries the initializer until it returns
            // non-null.
            if (_value == null) {
                _value = initializer()
            }
            _value
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this._value = value
    }
}
