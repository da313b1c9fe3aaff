/*
 * Turns an access mode into a view visibility, shown only when it contains R.
 */
package com.dradalor.mmw.extension

import android.view.View

import com.dradalor.unifiedbackend.liveattribute.AccessMode

fun AccessMode.visibility() = if (this.contains(AccessMode.R)) View.VISIBLE else View.GONE
