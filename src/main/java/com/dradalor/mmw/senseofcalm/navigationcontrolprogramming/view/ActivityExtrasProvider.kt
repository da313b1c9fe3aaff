/*
 * Supplies the CreationExtras for a view-model lookup. A producer passed by the caller wins; when
 * it is null, the host activity's default extras are used.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
