/*
 * Offers a recommended troubleshooting action that wipes this app's user data through the system
 * ActivityManager. The view model passed to execute is not used; only the constructor context is.
 */
package com.dradalor.mmw.helper.support.actions

import android.app.ActivityManager
import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.presenter.ConnectivityViewModel

internal class ClearAppDataAction(private val context: Context) : IProblemAction {
    override fun getTitle(): Int = R.string.android_keystore_inaccessible_issue_action

    override fun isRecommended(): Boolean = true

    override fun execute(viewModel: ConnectivityViewModel?) {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.clearApplicationUserData()
    }
}
