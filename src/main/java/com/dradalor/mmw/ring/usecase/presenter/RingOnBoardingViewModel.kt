/*
 * Supplies a fixed list of three onboarding entries and exposes it to the UI as LiveData; each
 * entry pairs one shared header string with its own title, label and image resource.
 */
package com.dradalor.mmw.ring.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.mmw.R
import com.dradalor.mmw.ring.data.datamodel.OnBoardingScreenData

class RingOnBoardingViewModel: ViewModel() {
    /**
     * List order sets the order the entries reach observers, and the first resource is the same on
     * all three.
     */
    private val onBoardingScreenDataList = listOf(
        OnBoardingScreenData(
            R.string.header_ring_onboarding,
            R.string.header_ring_onboarding_screen1,
            R.string.lbl_ring_onboarding_screen1,
            R.drawable.ring_gives_peace_of_mind_phone
        ),
        OnBoardingScreenData(
            R.string.header_ring_onboarding,
            R.string.header_ring_onboarding_screen2,
            R.string.lbl_ring_onboarding_screen2,
            R.drawable.ring_adds_convenience_phone
        ),
        OnBoardingScreenData(
            R.string.header_ring_onboarding,
            R.string.header_ring_onboarding_screen3,
            R.string.lbl_ring_onboarding_screen3,
            R.drawable.ring_welcomes_you_home_phone
        )
    )

    /**
     * Seeded once at construction and never set again here, so observers only ever receive this
     * one list.
     */
    private val _onBoardingScreensData = MutableLiveData(onBoardingScreenDataList)
    val onBoardingScreensData: LiveData<List<OnBoardingScreenData>> get() = _onBoardingScreensData
}
