/*
 * Returns the hosting activity's ViewModelStore for a fragment; requireActivity throws if the
 * fragment is not attached when invoked.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) :
      () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
