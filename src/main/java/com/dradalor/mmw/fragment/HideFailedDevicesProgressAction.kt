/*
 * Stateless singleton function object that calls hideProgressDialog on the BaseActivity it is
 * given.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.activity.BaseActivity

internal object HideFailedDevicesProgressAction : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        activity.hideProgressDialog()
    }
}
