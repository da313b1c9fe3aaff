/*
 * Use cases, each holding the string resource id of its title.
 */
package com.dradalor.mmw.strategy.soc

import com.dradalor.mmw.R

enum class UseCaseEnum(
    val title: Int
) {
    AreaScene(R.string.header_scenes),
    Schedules(R.string.lbl_events)
}
