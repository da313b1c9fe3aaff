/*
 * Builds the filter that corresponds to a trait's concrete type, acting itself as a visitor over
 * traits. getFilter clears traitFilter, passes this object to trait.accept, and whichever visit
 * overload runs stores a newly constructed filter of the matching kind. Because TraitFilterFactory
 * is a singleton object, traitFilter is one piece of state shared by all callers. That state is
 * meaningful only between the accept call and the return inside a single getFilter call.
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
import com.dradalor.model.traits.ITrait
import com.dradalor.model.traits.ITraitVisitor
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
 * Factory that creates ITraitFilter instances
 */
internal object TraitFilterFactory : ITraitVisitor {
    /**
     * Result slot for the getFilter call in progress; null means no visit overload has assigned it
     * during that call.
     */
    private var traitFilter: ITraitFilter? = null

    /**
     * Each overload constructs a new filter, so two getFilter calls for BrightnessTrait values
     * return two independent objects whose flags never interfere.
     */
    override fun visit(trait: BrightnessTrait) {
        traitFilter = BrightnessTraitFilter()
    }

    override fun visit(trait: CCTTrait) {
        traitFilter = CCTTraitFilter()
    }

    override fun visit(trait: FanSpeedTrait) {
        traitFilter = FanSpeedTraitFilter()
    }

    override fun visit(trait: HueTrait) {
        traitFilter = HueTraitFilter()
    }

    override fun visit(trait: LiftTrait) {
        traitFilter = LiftTraitFilter()
    }

    override fun visit(trait: PlayPauseTrait) {
        traitFilter = PlayPauseTraitFilter()
    }

    override fun visit(trait: SaturationTrait) {
        traitFilter = SaturationTraitFilter()
    }

    override fun visit(trait: SwitchedTrait) {
        traitFilter = SwitchedTraitFilter()
    }

    override fun visit(trait: TemperatureCTrait) {
        traitFilter = TemperatureCTraitFilter()
    }

    override fun visit(trait: TemperatureFTrait) {
        traitFilter = TemperatureFTraitFilter()
    }

    override fun visit(trait: TiltTrait) {
        traitFilter = TiltTraitFilter()
    }

    override fun visit(trait: VibrancyTrait) {
        traitFilter = VibrancyTraitFilter()
    }

    override fun visit(trait: VolumeTrait) {
        traitFilter = VolumeTraitFilter()
    }

    override fun visit(trait: XTrait) {
        traitFilter = XTraitFilter()
    }

    override fun visit(trait: YTrait) {
        traitFilter = YTraitFilter()
    }

    override fun visit(trait: AutoVibrancyTrait) {
        traitFilter = AutoVibrancyTraitFilter()
    }

    override fun visit(trait: WarmDimTrait) {
        traitFilter = WarmDimTraitFilter()
    }

    override fun visit(trait: FadeTrait) {
        traitFilter = FadeTraitFilter()
    }

    override fun visit(trait: DelayTrait) {
        traitFilter = DelayTraitFilter()
    }

    /**
     * Every overload pairs a trait type with its same-named filter type, so adding a trait type
     * means adding an overload here as well.
     */
    override fun visit(trait: AffectedTrait) {
        traitFilter = AffectedTraitFilter()
    }

    /**
     * Returns a new filter for the trait's type; for example, a TiltTrait yields a
     * TiltTraitFilter. Throws NotImplementedError if accept finishes without any overload having
     * assigned traitFilter.
     */
    fun getFilter(trait: ITrait<*>): ITraitFilter {
        // Resetting first is required. Without it, a trait whose accept reaches no overload would
        // get the previous call's filter back instead of an error.
        traitFilter = null

        trait.accept(this)

        return traitFilter ?: throw NotImplementedError("An attempt was made to create a filter for a trait that is not supported by the ITraitVisitor")
    }
}
