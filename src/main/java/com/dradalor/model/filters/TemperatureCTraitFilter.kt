/*
 * Tests whether a visited trait is the Celsius temperature trait. The caller passes the trait to
 * visit, where the overload for its type stores the result in filterConditionMet, and then reads
 * that flag. Only the TemperatureCTrait overload stores true, so TemperatureFTrait and every other
 * type report false. Each visit overwrites the flag, so one instance answers only for the last
 * trait it saw.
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

class TemperatureCTraitFilter: ITraitFilter {
    /**
     * False is written explicitly so that a result left over from an earlier TemperatureCTrait
     * visit is cleared instead of carried forward.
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

    /**
     * This is the only matching overload. Because the overload is chosen by the argument's
     * declared type, a TemperatureFTrait lands in its own overload and stays false.
     */
    override fun visit(trait: TemperatureCTrait) {
        filterConditionMet = true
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
     * Visiting a TemperatureCTrait and then a DelayTrait leaves the flag false, since the later
     * call replaces the true.
     */
    override fun visit(trait: DelayTrait) {
        filterConditionMet = false
    }

    /**
     * The flag defaults to false, so an instance that has visited nothing reports no match. It is
     * the one mutable value the overloads share, and the caller reads it after each visit.
     */
    override var filterConditionMet: Boolean = false
}
