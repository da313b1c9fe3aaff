/*
 * A recommended action for a battery problem whose only effect is to send the view model to the
 * alerts screen.
 */
package com.dradalor.mmw.helper.support.actions

import androidx.annotation.StringRes
import com.dradalor.mmw.R
import com.dradalor.mmw.presenter.ConnectivityViewModel

internal class ReplaceBatteryAction : IProblemAction {

    @StringRes
    override fun getTitle(): Int = R.string.title_replace_battery

    override fun execute(viewModel: ConnectivityViewModel) {
        viewModel.goToAlertsScreen()
    }

    override fun isRecommended(): Boolean = true
}
