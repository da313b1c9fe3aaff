/*
 * Trait visitor that passes only AutoVibrancyTrait: that visit sets filterConditionMet to true,
 * and each other overridden visit resets it to false. One instance can be reused across many
 * traits because every visit rewrites the flag. TraitManipulator calls accept and then reads the
 * flag immediately for each trait. For example, visiting an AutoVibrancyTrait and then a
 * BrightnessTrait leaves the flag false.
 */
package com.dradalor.model.filters

import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.FanSpeedTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.LiftTrait
import com.dradalor.model.traits.PlayPauseTrait
import com.dradalor.model.traits.SaturationTrait
import com.dradalor.model.traits.SwitchedTrait
import com.dradalor.model.traits.TemperatureCTrait
import com.dradalor.model.traits.TemperatureFTrait
import com.dradalor.model.traits.TiltTrait
import com.dradalor.model.traits.VibrancyTrait
import com.dradalor.model.traits.VolumeTrait
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.model.traits.XTrait
import com.dradalor.model.traits.YTrait

/**
 * In order to pass the autovibrancy trait filter
 */
class AutoVibrancyTraitFilter : ITraitFilter {
    /**
     * Defaults to false, so before any trait has been visited the filter does not match.
     */
    override var filterConditionMet: Boolean = false

    override fun visit(trait: AffectedTrait) {
        filterConditionMet = false
    }

    /**
     * The plain vibrancy trait does not pass; only its auto variant does.
     */
    override fun visit(trait: VibrancyTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: HueTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: SaturationTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: BrightnessTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: TiltTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: LiftTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: VolumeTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: SwitchedTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: PlayPauseTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: CCTTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: XTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: YTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: TemperatureFTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: TemperatureCTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: FanSpeedTrait) {
        filterConditionMet = false
    }

    /**
     * The single passing case of this filter.
     */
    override fun visit(trait: AutoVibrancyTrait) {
        filterConditionMet = true
    }

    /**
     * As with every rejecting visit, writing false here clears a match left from a previously
     * visited AutoVibrancyTrait.
     */
    override fun visit(trait: WarmDimTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: FadeTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: DelayTrait) {
        filterConditionMet = false
    }
}
