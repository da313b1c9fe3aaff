/*
 * Holds the logo, background image and text resources for an integration onboarding screen;
 * `proInstallerInfo` can be null.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class IntegrationOnBoardingScreenData(
    @DrawableRes val integrationLogo: Int,
    @StringRes val subHeader: Int,
    @StringRes val description: Int,
    @DrawableRes val backgroundImage: Int,
    @StringRes val proInstallerInfo: Int?
)
