/*
 * Returns the hosting activity's default ViewModel factory on each call, so activity-scoped view
 * models are built with it.
 */
package com.dradalor.mmw.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
