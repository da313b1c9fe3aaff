/*
 * Adapts an owner lambda to a named Function0. Each invoke calls the lambda again and caches
 * nothing.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
