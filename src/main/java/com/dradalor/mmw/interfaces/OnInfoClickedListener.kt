/*
 * Info-click callback that carries an alert text string.
 */
package com.dradalor.mmw.interfaces

interface OnInfoClickedListener {
    fun onInfoClicked(alertText: String)
}
