/*
 * Converts fade settings in both directions between the shared model and the backend data class,
 * keeping the href and carrying each fade rate through unchanged.
 */
package com.dradalor.unifiedbackend.fadesettings.data.repository.transformer

import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.SingleFadeSettingModel
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.unifiedbackend.fadesettings.data.datamodel.FadeSettings

class FadeSettingsTransformer {

    /**
     * A missing on or off fade value becomes a null rate.
     */
    fun toData(leapFadeSettingsModel: FadeSettingsModel): FadeSettings = leapFadeSettingsModel.run {
        FadeSettings(
            href = href,
            onValue = OnFadeValue?.FadeRate,
            offValue = OffFadeValue?.FadeRate
        )
    }

    fun toLeap(fadeSettings: FadeSettings): FadeSettingsModel = fadeSettings.run {
        val href: FadeSettingsHref = href
        // Only non-null rates are wrapped in a single-setting model, so a null rate leaves that
        // fade value null.
        FadeSettingsModel(
            href = href,
            OnFadeValue = onValue?.let(::SingleFadeSettingModel),
            OffFadeValue = offValue?.let(::SingleFadeSettingModel)
        )
    }
}
