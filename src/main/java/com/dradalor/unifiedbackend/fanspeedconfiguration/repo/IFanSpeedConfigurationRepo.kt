/*
 * Declares reading and updating a fan speed configuration by its href, with the outcome or the
 * failure carried in the returned Result.
 */
package com.dradalor.unifiedbackend.fanspeedconfiguration.repo

import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.url.FanSpeedConfigurationHref

interface IFanSpeedConfigurationRepo {
    suspend fun read(fanSpeedConfigurationHref: FanSpeedConfigurationHref): Result<FanSpeedConfigurationModel?>
    suspend fun update(
        fanSpeedConfigurationHref: FanSpeedConfigurationHref,
        fanSpeedConfigurationModel: FanSpeedConfigurationModel
    ): Result<FanSpeedConfigurationModel?>
}
