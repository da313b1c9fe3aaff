package com.dradalor.mmw.helper.support.actions

import com.dradalor.mmw.R
import com.dradalor.mmw.presenter.ConnectivityViewModel

class DeleteHomeAction(override val isRecommended: Boolean) : IProblemAction {

    override val title = R.string.prodashboard_settings_exit_customer_system

    /**
     * Delete before relaunch so the restarted app comes up without the default home.
     */
    override fun execute(viewModel: ConnectivityViewModel) {
        viewModel.deleteDefaultHome()
        viewModel.relaunchApp()
    }
}
