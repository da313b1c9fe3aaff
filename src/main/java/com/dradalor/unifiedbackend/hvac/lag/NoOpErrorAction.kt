/*
 * A zero-argument Function0 singleton whose invocation has no effect.
 */
package com.dradalor.unifiedbackend.hvac.lag

internal object NoOpErrorAction : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
