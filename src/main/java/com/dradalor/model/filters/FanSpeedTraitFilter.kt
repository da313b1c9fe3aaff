/*
 * Marks whether a visited trait is a fan speed trait. The visit overload for the trait's type runs
 * and stores the answer in filterConditionMet, which the caller reads afterwards. The
 * FanSpeedTrait overload is the only one that sets true. No trait value is read, so any fan speed
 * trait passes whatever its state. Every overload assigns the flag, so it always reflects the
 * latest visit and never an older one.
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
 * The only state is the flag below, so one instance can be reused for many traits as long as each
 * result is read before the next visit.
 */
class FanSpeedTraitFilter(

): ITraitFilter {
    /**
     * Starts false, so reading it before any visit reports no match; after a visit it holds that
     * visit's outcome.
     */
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
        filterConditionMet= false
    }

    override fun visit(trait: TemperatureFTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: TemperatureCTrait) {
        filterConditionMet = false
    }

    /**
     * This is the sole match, and the check is by type alone, so the trait's bounds and current
     * state play no part.
     */
    override fun visit(trait: FanSpeedTrait) {
        filterConditionMet = true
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
