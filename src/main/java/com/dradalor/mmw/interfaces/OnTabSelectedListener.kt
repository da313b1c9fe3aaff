/*
 * Callback with no arguments, fired when a tab is selected.
 */
package com.dradalor.mmw.interfaces

interface OnTabSelectedListener {
    fun onTabSelected()
}
