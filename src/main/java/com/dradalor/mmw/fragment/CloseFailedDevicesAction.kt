/*
 * Stateless singleton function object that ends the BaseActivity it is given by calling finish.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.activity.BaseActivity

internal object CloseFailedDevicesAction : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        activity.finish()
    }
}
