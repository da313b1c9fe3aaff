/*
 * One visit overload per trait class; each trait's accept calls v.visit(this), and because this
 * has the concrete trait type there, overload resolution selects the matching method without
 * casts.
 */
package com.dradalor.model.traits

/**
 * A new trait class needs a new overload here, which every implementing visitor must then supply.
 */
interface ITraitVisitor
{
    // procedural

    fun visit(trait: PlayPauseTrait)
    fun visit(trait: FadeTrait)
    fun visit(trait: DelayTrait)
    fun visit(trait: TiltTrait)
    fun visit(trait: LiftTrait)

    // param

    fun visit(trait: BrightnessTrait)
    fun visit(trait: CCTTrait)
    fun visit(trait: HueTrait)
    fun visit(trait: SaturationTrait)
    fun visit(trait: XTrait)
    fun visit(trait: YTrait)
    fun visit(trait: WarmDimTrait)
    fun visit(trait: FanSpeedTrait)
    fun visit(trait: VolumeTrait)
    fun visit(trait: VibrancyTrait)

    // button

    fun visit(trait: SwitchedTrait)
    fun visit(trait: AutoVibrancyTrait)

    // info

    fun visit(trait: TemperatureCTrait)
    fun visit(trait: TemperatureFTrait)

    // pre-cond

    fun visit(trait: AffectedTrait)
}
