/*
 * Data for one onboarding screen: string resource ids for three texts and a drawable id for the
 * background.
 */
package com.dradalor.mmw.ring.data.datamodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnBoardingScreenData(
    @StringRes val header: Int,
    @StringRes val subHeader: Int,
    @StringRes val description: Int,
    @DrawableRes val backgroundImage: Int
)
