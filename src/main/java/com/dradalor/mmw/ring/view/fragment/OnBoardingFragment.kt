/*
 * Shows a paged onboarding flow whose pages come from the view model's LiveData, with controls
 * chosen by the accountLinked navigation argument. The adapter is created with the fragment,
 * attached to the pager in onViewCreated, and refilled on each LiveData emission, while the tab
 * layout tracks the pager as its position indicator. Back navigates up, close pops the back stack,
 * and link navigates to the sign-in action.
 */
package com.dradalor.mmw.ring.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.ring.usecase.presenter.RingOnBoardingViewModel
import com.dradalor.mmw.ring.view.adapter.OnBoardingScreenSlidePagerAdapter

class OnBoardingFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Hides the host activity's action bar before inflating; nothing in this fragment shows it
        // again.
        baseActivity.myActionBar.hide()
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.onboarding_fragment, container, false)
    }

    private val viewModel: RingOnBoardingViewModel by viewModels()
    private val args: OnBoardingFragmentArgs by navArgs()
    /**
     * Held as a field, so it outlives view recreation and keeps its last data until the observer
     * below delivers new data.
     */
    private val onBoardingScreenAdapter = OnBoardingScreenSlidePagerAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val onBoardingViewPager = view.findViewById<ViewPager>(R.id.view_pager_onboarding)
        val btnBack = view.findViewById<ImageButton>(R.id.back_button)
        val tabIndicatorLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val btnLinkAccount = view.findViewById<Button>(R.id.btn_link_ring)
        val btnClose = view.findViewById<ImageButton>(R.id.close_button)
        // When linked, only close is shown; when not linked, which is the default, link and back
        // are shown and close is hidden.
        if(args.accountLinked){
            btnClose.visibility = View.VISIBLE
            btnLinkAccount.visibility = View.GONE
            btnBack.visibility = View.GONE
        }else{
            btnClose.visibility = View.GONE
            btnLinkAccount.visibility = View.VISIBLE
            btnBack.visibility = View.VISIBLE
        }
        onBoardingViewPager.adapter = onBoardingScreenAdapter
        // Passing true lets the tabs rebuild when the adapter's data changes, so the indicator
        // count follows each update.
        tabIndicatorLayout.setupWithViewPager(onBoardingViewPager, true)

        //Listeners
        btnBack.setOnClickListener { findNavController().navigateUp() }
        btnClose.setOnClickListener { onClose() }
        btnLinkAccount.setOnClickListener { showRingSignIn() }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, and each
        // emission replaces the adapter's data.
        viewModel.onBoardingScreensData.observe(viewLifecycleOwner, { data ->
            onBoardingScreenAdapter.setOnboardingScreenData(data)
        })

    }

    private  fun onClose() {
        // Pops this entry off the back stack, unlike back, which calls navigateUp.
        findNavController().popBackStack()
    }

    private fun showRingSignIn() {
        findNavController().navigate(OnBoardingFragmentDirections.actionSignInToRing())
    }
}
