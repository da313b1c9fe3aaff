/*
 * Tests whether the most recently visited trait is a DelayTrait, with filterConditionMet as the
 * answer. visit(DelayTrait) writes true, and every other overload, one per remaining trait kind,
 * writes false. Since each call overwrites the flag, earlier visits leave no trace, and a caller
 * must read the result after each visit it cares about. Kotlin selects the overload by the
 * argument's static type, and no overload reads the trait's contents, so only its kind counts.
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
 * Reusable across any number of traits, since no overload depends on the flag's prior value.
 */
class DelayTraitFilter : ITraitFilter {

    /**
     * Initial false means "no DelayTrait seen" before the first visit.
     */
    override var filterConditionMet = false

    override fun visit(trait: AffectedTrait) {
        // Setting false here, instead of leaving the flag alone, keeps a stale true from a
        // previous DelayTrait visit from being reported for this trait.
        filterConditionMet = false
    }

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

    override fun visit(trait: AutoVibrancyTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: WarmDimTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: FadeTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: DelayTrait) {
        // Only here does the flag become true. For example, after FadeTrait and then DelayTrait it
        // reads true, but after DelayTrait and then FadeTrait it reads false.
        filterConditionMet = true
    }
}
