/*
 * Holds a fixed message and, on each invocation, passes it to the given activity's
 * showAlertDialog.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.activity.BaseActivity

internal class ShowFailedDevicesAlertAction(
    private val message: String,
) : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        activity.showAlertDialog(message)
    }
}
