/*
 * Holds a single boolean state value for live editing.
 */
package com.dradalor.mmw.presenter

data class LiveEditData(val state: Boolean)
