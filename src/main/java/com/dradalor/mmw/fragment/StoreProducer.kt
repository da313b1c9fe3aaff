/*
 * Returns the ViewModelStore of the lazily held owner, and resolves that owner on the first call.
 */
package com.dradalor.mmw.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class StoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
