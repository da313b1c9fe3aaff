/*
 * Returns the ViewModelStore of a lazily resolved owner. The first invoke forces the Lazy, so the
 * owner must be obtainable by then.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
