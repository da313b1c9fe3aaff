/*
 * Decides whether a visited trait counts as on. The visit overload for the trait's type writes the
 * result into filterConditionMet for the caller to read afterwards. Brightness, volume, switched,
 * play/pause and fan speed traits pass when their current state value differs from their min.
 * Every other trait type writes false, whatever its value. Each overload assigns the flag, so it
 * only ever holds the latest visit's answer.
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
 * Carries no state but the flag, so one instance can be reused across traits if each result is
 * read before the next visit.
 */
class OnFilter: ITraitFilter {
    override var filterConditionMet: Boolean = false

    override fun visit(trait: AffectedTrait) {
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
        // On means anything but the minimum: with min 0, a state value of 0 gives false and 40
        // gives true. The comparison uses equality, not ordering, so any value unequal to min
        // passes.
        filterConditionMet = trait.state.value != trait.min
    }

    override fun visit(trait: TiltTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: LiftTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: VolumeTrait) {
        filterConditionMet = trait.state.value != trait.min
    }

    override fun visit(trait: SwitchedTrait) {
        filterConditionMet = trait.state.value != trait.min
    }

    override fun visit(trait: PlayPauseTrait) {
        filterConditionMet = trait.state.value != trait.min
    }

    override fun visit(trait: CCTTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: XTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: YTrait) {
        filterConditionMet= false
    }

    override fun visit(trait: TemperatureFTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: TemperatureCTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: FanSpeedTrait) {
        // Same test as brightness: a fan at its minimum value counts as off.
        filterConditionMet = trait.state.value != trait.min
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
        filterConditionMet = false
    }

}
