/*
 * Supplies ViewModel creation extras: the caller's producer result when it returns non-null
 * extras, otherwise the hosting activity's default creation extras.
 */
package com.dradalor.mmw.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { extras ->
            return extras
        }
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
