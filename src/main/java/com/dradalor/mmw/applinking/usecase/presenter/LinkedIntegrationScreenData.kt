/*
 * Holds string resource ids for a linked-integration screen; the connection detail text may be
 * absent.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.annotation.StringRes

data class LinkedIntegrationScreenData(
    @StringRes val linkedStatusText: Int,
    @StringRes val linkInfoText: Int,
    @StringRes val linkConnectionDetailText: Int?,
)
