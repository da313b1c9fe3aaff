/*
 * Resolves CreationExtras for a lazily supplied owner, trying sources from most to least specific.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The order is the explicit producer, then the owner's defaults if it implements
        // HasDefaultViewModelProviderFactory, else CreationExtras.Empty. Reading
        // ownerDelegate.value may create the lazy owner.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
