package com.dradalor.mmw.business.request.handler

import com.dradalor.mmw.business.callables.ZoneGoToWhiteTuningCallable
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.communication.model.SpectrumLevelInfo
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.taskframework.TaskComposer
import com.dradalor.unifiedbackend.zonesettings.data.repository.INativeZoneRepo
import org.greenrobot.greendao.DaoException

/**
 * Sends warm-dim and spectrum-tuning requests for one zone, through either a combined go-to-level
 * request or separate per-kind commands.
 */
class WhiteTuneRequestResponseHandler(private val zone: Zone, val nativeRepo: INativeZoneRepo) :
    SpectrumRequestResponseHandler(zone) {
    /**
     * Flag to indicate whether dimmed levels and spectrum tuning values should be sent
     * through the go to level request.
     */
    private var sendDimmedGoToWithColorTuning =
        FeatureEngine.colorTuningDimmedLevelSupport()
            .isEnabled && try {
            AvailableControlType.containsDimmed(zone.getAvailableControlTypes())
        } catch (e: DaoException) {
            // Control types could not be loaded; send levels through the separate commands.
            false
        }

    override fun goToWarmDim(
        curveDimmingHref: String?,
        level: Int?,
        includeDimmingCurveHref: Boolean
    ) {
        /**
         * if [com.dradalor.mmw.business.manager.featuremanager.FeatureEngine.colorTuningDimmedLevelSupport] is enabled
         * and the zone supports dimmed control, we send then [SpectrumLevelInfo] with the cmd,
         * else we send the value through the non-spectrum tuned cmd
         */
        if (sendDimmedGoToWithColorTuning) {
            // Warm dim is packed into a spectrum payload so the level and dimming curve travel in
            // the same go-to-level request.
            val spectrumLevelInfo = SpectrumLevelInfo()
            spectrumLevelInfo.level = level
            spectrumLevelInfo.setDimmingCurveHref(curveDimmingHref)
            spectrumLevelInfo.setIncludeDimmingCurve(includeDimmingCurveHref)
            useGoToLevelCallable(spectrumLevelInfo)
        } else {
            // Without the combined path, warm dim goes through the native repo instead.
            sendGoToWarmDim(curveDimmingHref, level)
        }
    }

    override fun goToSpectrumTuning(spectrumValue: SpectrumLevelInfo) {
        // Both branches send the same SpectrumLevelInfo; only the command carrying it differs.
        if (sendDimmedGoToWithColorTuning) {
            useGoToLevelCallable(spectrumValue)
        } else {
            useZoneGoToWhiteTuningCallable(spectrumValue)
        }
    }

    /**
     * Send a go to warm dim request for this zone through the native repo
     * @param curveDimmingHref
     * @param level
     */
    fun sendGoToWarmDim(curveDimmingHref: String?, level: Int?) {
        // Nothing is sent when the zone has no href. The level is narrowed to Short, so values
        // outside -32768..32767 wrap, e.g. 70000 becomes 4464.
        zone.href?.let { nativeRepo.goToWarmDim(it, curveDimmingHref, level?.toShort()) };
    }

    override fun useGoToLevelCallable(spectrumValue: SpectrumLevelInfo) {
        super.useGoToLevelCallable(spectrumValue)
    }

    /**
     * Execute a white tuning request to set the provided spectrum value on this zone
     * @param spectrumValue
     */
    fun useZoneGoToWhiteTuningCallable(spectrumValue: SpectrumLevelInfo) {
        val zoneGoToWhiteTuningCallable = ZoneGoToWhiteTuningCallable(zone, spectrumValue)
        // Typed Void because the white tuning callable yields no result for the caller.
        val taskComposer = TaskComposer(zoneGoToWhiteTuningCallable)
        taskComposer.execute()
    }
}
