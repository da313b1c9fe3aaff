/*
 * Holds a daily schedule's fixed href with its editable name and enabled flag.
 */
package com.dradalor.unifiedbackend.hvac.model

import com.dradalor.leap.common.url.DailyScheduleHref

data class DailyScheduleModel(
    val href: DailyScheduleHref,
    var name: String,
    var enabled: Boolean
)
