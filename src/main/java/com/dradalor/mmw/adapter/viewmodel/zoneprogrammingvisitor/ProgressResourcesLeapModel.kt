/*
 * Holds a parsed response result together with its progress resource links.
 */
package com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor

import com.dradalor.leaplib.leapmodel.LeapHrefModel

data class ProgressResourcesLeapModel<out T>(
    val data: T?,
    val listLeapHrefModel: List<LeapHrefModel>?,
)
