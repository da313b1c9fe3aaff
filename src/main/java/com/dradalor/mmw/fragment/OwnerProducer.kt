/*
 * Adapts an untyped producer into one that returns a ViewModelStoreOwner. The cast throws when the
 * produced value is not one.
 */
package com.dradalor.mmw.fragment

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer(
    private val ownerProducer: Function0<*>
) : Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
