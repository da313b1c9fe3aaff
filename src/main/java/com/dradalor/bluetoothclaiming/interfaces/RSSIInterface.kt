/*
 * Module-internal callback that receives a signal strength reading as an integer.
 */
package com.dradalor.bluetoothclaiming.interfaces

internal interface RSSIInterface {
    fun read(rssi: Int)
}
