/*
 * Sealed marker type, so its implementations must sit in this same package and module.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

sealed interface ITuningSettingUrl : LeapUrl
