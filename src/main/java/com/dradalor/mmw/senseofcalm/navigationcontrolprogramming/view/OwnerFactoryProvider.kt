/*
 * Chooses a ViewModelProvider.Factory for a lazily resolved owner, preferring the owner's own
 * default factory over the fragment's.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the Lazy resolves the owner on the first call, and later calls get the same
        // instance.
        val owner = ownerDelegate.value
        // An owner that is only a ViewModelStoreOwner has no default factory, so the fragment's
        // default factory is used instead.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
