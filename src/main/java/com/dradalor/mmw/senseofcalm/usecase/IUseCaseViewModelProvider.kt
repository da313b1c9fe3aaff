/*
 * Serializable, so a provider can be passed in a Bundle or Intent and resolved later.
 */
package com.dradalor.mmw.senseofcalm.usecase

import androidx.lifecycle.ViewModelStoreOwner

import java.io.Serializable

interface IUseCaseViewModelProvider:Serializable {
    fun accept(visitor: IUseCaseViewModelProviderVisitor)
    fun get(viewModelStoreOwner: ViewModelStoreOwner): IUseCaseViewModel
}
