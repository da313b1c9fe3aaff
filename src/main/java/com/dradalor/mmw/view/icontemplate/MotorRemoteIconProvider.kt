/*
 * Supplies drawable ids for a motor remote's raise and lower buttons, and a stop drawable in the
 * favorite slot; min and max return 0.
 */
package com.dradalor.mmw.view.icontemplate

import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.IDeviceIconProvider

class MotorRemoteIconProvider : IDeviceIconProvider {

    override fun getMinIcon(): Int = 0

    override fun getMaxIcon(): Int = 0

    override fun getRaiseIcon(): Int = R.drawable.control_button_raise

    override fun getLowerIcon(): Int = R.drawable.control_button_lower

    override fun getFavIcon(): Int = R.drawable.control_button_stop
}
