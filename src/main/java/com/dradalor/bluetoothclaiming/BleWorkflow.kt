/*
 * Distinguishes two workflow kinds: touchless and touch.
 */
package com.dradalor.bluetoothclaiming

public enum class BleWorkflow {
    TOUCHLESS,
    TOUCH,
}
