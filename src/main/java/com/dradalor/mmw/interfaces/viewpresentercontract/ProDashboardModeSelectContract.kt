/*
 * Defines the pro dashboard mode picker: the view lists ProModeOptionEnum values, onModeSelected
 * receives the chosen one, and the view offers the move methods to navigate.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter

interface ProDashboardModeSelectContract {
    interface Presenter{
        fun present(viewHost: View)
        fun stop()
        fun onModeSelected(proModeSelectable: ProDashboardModeSelectPresenter.ProModeOptionEnum)
    }

    interface View{
        fun showProModeOptions(listableItems: List<ProDashboardModeSelectPresenter.ProModeOptionEnum>)
        fun moveToContractorMode()
        fun moveToSignIn()
        fun moveToActivateKetraDevices()
        fun moveToResetKetraDevices()
    }
}
