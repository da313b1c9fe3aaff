/*
 * Supplies drawable ids for a switched remote: the off and on drawables fill the min and max
 * slots, while raise, lower and favorite return 0.
 */
package com.dradalor.mmw.view.icontemplate

import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.IDeviceIconProvider

class SwitchedRemoteIconProvider : IDeviceIconProvider {
    override fun getMinIcon(): Int = R.drawable.control_button_switch_off

    override fun getMaxIcon(): Int = R.drawable.control_button_switch_on

    override fun getRaiseIcon(): Int = 0

    override fun getLowerIcon(): Int = 0

    override fun getFavIcon(): Int = 0
}
