/*
 * Decides whether a visited trait is a saturation trait. The trait is passed to the visit overload
 * for its type, that overload stores the answer in filterConditionMet, and the caller reads the
 * flag afterwards. Only the SaturationTrait overload stores true, and every other overload stores
 * false. The flag keeps no history, so a caller filtering several traits with one instance has to
 * read it after each visit.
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

//this class implements the visitor pattern
class SaturationTraitFilter: ITraitFilter {
    /**
     * Assigning false here, rather than doing nothing, clears a true that an earlier
     * SaturationTrait visit may have left on this instance.
     */
    override fun visit(trait: AffectedTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: VibrancyTrait) {
        filterConditionMet = false
    }

    override fun visit(trait: HueTrait) {
        filterConditionMet = false
    }

    /**
     * This is the only overload that reports a match. The overload is chosen from the argument's
     * static type, so the trait must be typed as SaturationTrait at the call to reach it.
     */
    override fun visit(trait: SaturationTrait) {
        filterConditionMet = true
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

    /**
     * With SaturationTrait, then HueTrait, then DelayTrait visited in turn, the flag ends false.
     * The earlier true is lost because each overload overwrites the value.
     */
    override fun visit(trait: DelayTrait) {
        filterConditionMet = false
    }

    /**
     * The false default means a fresh filter reads as not matched. This field is mutable state
     * held per instance, and every visit overload writes to it.
     */
    override var filterConditionMet: Boolean = false
}
