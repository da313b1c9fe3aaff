/*
 * Pairs an LED settings link with boolean idle and nightlight values.
 */
package com.dradalor.unifiedbackend.ledsettings.data.datamodel

import com.dradalor.leap.common.url.LedSettingHref

data class LedSettings(
    val href: LedSettingHref,
    val idleValue: Boolean,
    val nightlightValue: Boolean
){
}
