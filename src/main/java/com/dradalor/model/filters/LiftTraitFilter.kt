/*
 * Tests whether a visited trait is a lift trait. The visit overload for the trait's type stores
 * its verdict in filterConditionMet, which the caller reads once the visit returns. Only the
 * LiftTrait overload stores true and the rest store false, so a leftover true from an earlier
 * visit cannot survive. TiltTrait gets false like every other type, so it is not treated as a
 * match.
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
 * The state lives in a single flag rather than a return value, so the answer for one trait must be
 * taken before the same instance visits the next.
 */
class LiftTraitFilter: ITraitFilter {
    /**
     * Reads false before any visit, so a filter that was never applied reports no match.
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

    /**
     * Matches on type only. The lift trait's state, bounds and other values are not consulted, so
     * a lift trait passes whatever its state.
     */
    override fun visit(trait: LiftTrait) {
        filterConditionMet = true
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
        filterConditionMet = false
    }

}
