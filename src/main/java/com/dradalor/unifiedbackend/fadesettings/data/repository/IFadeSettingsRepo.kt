/*
 * Defines reading and updating of fade settings, where the update takes its target from the href
 * inside the settings passed in.
 */
package com.dradalor.unifiedbackend.fadesettings.data.repository

import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.unifiedbackend.fadesettings.data.datamodel.FadeSettings

interface IFadeSettingsRepo {
    suspend fun getFadeSettings(fadeHref: FadeSettingsHref): Result<FadeSettings?>
    suspend fun updateFadeSettings(fadeSettings: FadeSettings): Result<FadeSettings?>
}
