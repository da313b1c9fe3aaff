/*
 * A troubleshooting action whose recommended flag is set by the caller. Running it removes the
 * default home through the view model, then relaunches the app.
 */
package com.dradalor.mmw.helper.support.actions

import com.dradalor.mmw.R
import com.dradalor.mmw.presenter.ConnectivityViewModel

class DeleteHomeAction(private val recommended: Boolean) : IProblemAction {

    override fun isRecommended() = recommended

    override fun getTitle() = R.string.prodashboard_settings_exit_customer_system

    override fun execute(viewModel: ConnectivityViewModel) {
        viewModel.deleteDefaultHome()
        viewModel.relaunchApp()
    }
}
