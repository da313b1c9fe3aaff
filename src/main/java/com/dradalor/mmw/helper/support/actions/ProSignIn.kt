/*
 * A sign-in troubleshooting action that is not recommended unless the caller says so. Running it
 * logs the user out, then opens the pro dashboard home screen in sign-in mode.
 */
package com.dradalor.mmw.helper.support.actions

import android.app.Application
import android.content.Intent
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.ProDashboardHomeActivity
import com.dradalor.mmw.presenter.ConnectivityViewModel
import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter

internal class ProSignIn(private val recommended: Boolean = false) : IProblemAction {

    override fun isRecommended() = recommended

    override fun getTitle(): Int = R.string.btn_title_sign_in

    override fun execute(viewModel: ConnectivityViewModel) {
        viewModel.logout()
        val proDashboardIntent = ProDashboardHomeActivity.newIntent(
            viewModel.getApplication<Application>(),
            ProDashboardModeSelectPresenter.ProModeOptionEnum.SIGNIN
        )
        // The activity is started from the application context rather than an Activity, so Android
        // requires the new-task flag here.
        proDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        viewModel.getApplication<Application>().startActivity(proDashboardIntent)
    }
}
