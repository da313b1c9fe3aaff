/*
 * A control station can alias when any supported button in any device's button group can.
 */
package com.dradalor.mmw.extension

import com.dradalor.mmw.datastore.dao.generated.ControlStation

fun ControlStation.canAlias(): Boolean = this.devices.any { device ->
    device.buttonGroups.any { buttonGroup ->
        buttonGroup.supportedButtons.any { button -> button.canAlias() }
    }
}
