/*
 * Picks the ViewModelProvider.Factory to use: the owner's default factory when the owner offers
 * one, and otherwise the given fragment's default factory.
 */
package com.dradalor.mmw.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class FactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    override operator fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on first use. An owner that is not a
        // HasDefaultViewModelProviderFactory falls back to the fragment's factory.
        val owner = ownerDelegate.value
        val defaultFactoryFromOwner = (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
        if (defaultFactoryFromOwner != null) {
            return defaultFactoryFromOwner
        }
        return thisViewModels.defaultViewModelProviderFactory
    }
}
