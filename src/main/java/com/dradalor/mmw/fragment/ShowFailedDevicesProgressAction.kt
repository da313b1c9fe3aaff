/*
 * Holds a fixed message and, on each invocation, passes it to the given activity's
 * showProgressDialog.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.activity.BaseActivity

internal class ShowFailedDevicesProgressAction(
    private val message: String,
) : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        activity.showProgressDialog(message)
    }
}
