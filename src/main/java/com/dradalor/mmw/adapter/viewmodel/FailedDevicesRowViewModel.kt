/*
 * A list row that is either a header or an entry, with an optional subtitle.
 */
package com.dradalor.mmw.adapter.viewmodel

data class FailedDevicesRowViewModel(val isHeader: Boolean, val title: String, val subTitle: String? = null)
