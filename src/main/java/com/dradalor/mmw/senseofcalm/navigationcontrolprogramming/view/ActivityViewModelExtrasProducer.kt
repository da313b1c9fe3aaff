/*
 * Supplies ViewModel creation extras for a fragment, using the caller-given producer when present
 * and otherwise the hosting activity's default extras.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment
                .requireActivity().defaultViewModelCreationExtras
    }
}
