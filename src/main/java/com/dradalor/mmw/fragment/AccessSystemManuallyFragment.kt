/*
 * Shows a list of manual access options and turns a chosen option into a navigation event on a
 * view model shared with the hosting activity. onViewCreated builds the adapter, fills it from
 * AccessSystemManuallyViewModel and routes item clicks to onOptionItemSelected. That method maps
 * AccessLocally to LocalAccess and AccessUsingOTP to RemoteAccessUsingOTP. A back press is
 * consumed and becomes a HydraPlaces event, so the actual screen changes are left to whatever
 * observes the navigation view model.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.AccessSystemManuallyAdapter
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.prodashboard.AccessSystemManuallyOptionItemViewModel
import com.dradalor.mmw.prodashboard.AccessSystemManuallyViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel

class AccessSystemManuallyFragment : BaseFragment(), OnBackPressListener {
    /**
     * Scoped to the activity, so navigation events reach the activity and any other fragment that
     * uses the same instance.
     */
    private val navigationViewModel: ProDashboardNavigationViewModel by activityViewModels()

    companion object {
        val TAG: String? = AccessSystemManuallyFragment::class.java.canonicalName

        fun newInstance(): AccessSystemManuallyFragment {
            return AccessSystemManuallyFragment()
        }
    }

    private fun onOptionItemSelected(optionItem: AccessSystemManuallyOptionItemViewModel) {
        // Any option other than these two falls through to the empty else branch and causes no
        // navigation.
        when (optionItem.accessSystemOption) {
            AccessSystemManuallyViewModel.AccessSystemManuallyOption.AccessLocally -> {
                navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.LocalAccess)
            }

            AccessSystemManuallyViewModel.AccessSystemManuallyOption.AccessUsingOTP -> {
                navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.RemoteAccessUsingOTP)
            }

            else -> {
            }
        }
    }

    /**
     * Returning true signals that the press was handled here.
     */
    override fun onBackPressed(): Boolean {
        navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.HydraPlaces)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_access_system_manually, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = AccessSystemManuallyAdapter()
        view.findViewById<RecyclerView>(R.id.rvAccessSystemManuallyOptionsList).adapter = adapter
        // This is fragment-scoped and lazily created when the next line first reads it.
        val model by viewModels<AccessSystemManuallyViewModel>()
        adapter.setData(model.getManualAccessOptions(requireContext()))
        adapter.setOnItemClickListener(::onOptionItemSelected)
    }
}
