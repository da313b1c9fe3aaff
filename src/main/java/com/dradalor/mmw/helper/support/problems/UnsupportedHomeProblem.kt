/*
 * Represents a blocking compatibility problem for a home the app cannot handle, picking one of two
 * bundles from the given system type. Connect systems get a wrong-app message and a Play Store
 * action for the package named by R.string.package_name_connect_app. All other types get an
 * unsupported-home error and a help action.
 */
package com.dradalor.mmw.helper.support.problems

import com.dradalor.cloudthings.DeviceTypeValidator
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.support.ProblemBundle
import com.dradalor.mmw.helper.support.actions.GoToAppPageOnPlayStoreAction
import com.dradalor.mmw.helper.support.actions.HelpAction
import com.dradalor.unifiedbackend.utility.L10n

class UnsupportedHomeProblem(systemType: String?) : BaseProblem() {

    init {
        // checking whether is a Connect or not
        problemBundle = if (DeviceTypeValidator.isConnectDevice(systemType)) {
            ProblemBundle(
                title = L10n.alertTitleWrongAppInstalled(),
                reason = L10n.alertMessageInstallConnectApp(),
                troubleshootingActions = listOf(GoToAppPageOnPlayStoreAction(R.string.package_name_connect_app))
            )
        } else {
            ProblemBundle(
                title = L10n.alertTitleError(),
                reason = L10n.alertMessageUnsupportedHome(),
                troubleshootingActions = listOf(HelpAction())
            )
        }
    }

    override val problemCategory: IProblem.ProblemCategory?
        get() = IProblem.ProblemCategory.COMPATIBILITY

    override val isBlocking: Boolean
        get() = true
}
