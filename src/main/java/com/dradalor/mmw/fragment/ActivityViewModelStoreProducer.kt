/*
 * Returns the hosting activity's ViewModelStore, so view models obtained through it are shared at
 * activity scope.
 */
package com.dradalor.mmw.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
