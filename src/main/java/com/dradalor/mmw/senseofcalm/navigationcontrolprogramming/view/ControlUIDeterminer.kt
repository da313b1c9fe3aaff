/*
 * Chooses which control widget to show for a property by visiting its traits. Each visit method
 * only counts how many traits of one type it has seen. After the visits, determineControlTypeToUse
 * turns the brightness, CCT and switched counts into a widget type by fixed priority. Counters are
 * never reset, so one instance describes one set of visits and should not be reused for another
 * property.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.FanSpeedTrait
import com.dradalor.model.traits.HueTrait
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
import com.dradalor.model.traits.XTrait
import com.dradalor.model.traits.YTrait

class ControlUIDeterminer : ITraitVisitor {
    /**
     * Each counter starts at zero and goes up by one per visit of its trait type; any value above
     * zero means the trait was seen.
     */
    private var handleBrightnessTrait = 0
    private var handleCCTTrait = 0
    private var handleFanSpeedTrait = 0
    private var handleHueTrait = 0
    private var handleLiftTrait = 0
    private var handlePlayPauseTrait = 0
    private var handleSaturationTrait = 0
    private var handleSwitchedTrait = 0
    private var handleTemperatureCTrait = 0
    private var handleTemperatureFTrait = 0
    private var handleTiltTrait = 0
    private var handleVibrancyTrait = 0
    private var handleVolumeTrait = 0
    private var handleXTrait = 0
    private var handleYTrait = 0
    private var handleAffectedTrait = 0
    private var handleAutoVibrancyTrait = 0
    private var handleDelayTrait = 0
    private var handleFadeTrait = 0
    private var handleWarmDimTrait = 0

    /**
     * NONE is returned when no visited trait maps to a widget.
     */
    enum class ControlUIType { SINGLE_INT_SLIDER, SIMPLE_SWITCH, NONE }

    /**
     * Dispatched here through the trait's visitor call, so the matching overload runs for each
     * concrete trait type.
     */
    override fun visit(trait: BrightnessTrait) {
        handleBrightnessTrait++
    }

    override fun visit(trait: CCTTrait) {
        handleCCTTrait++
    }

    override fun visit(trait: FanSpeedTrait) {
        handleFanSpeedTrait++
    }

    override fun visit(trait: HueTrait) {
        handleHueTrait++
    }

    override fun visit(trait: LiftTrait) {
        handleLiftTrait++
    }

    override fun visit(trait: PlayPauseTrait) {
        handlePlayPauseTrait++
    }

    override fun visit(trait: SaturationTrait) {
        handleSaturationTrait++
    }

    override fun visit(trait: SwitchedTrait) {
        handleSwitchedTrait++
    }

    override fun visit(trait: TemperatureCTrait) {
        handleTemperatureCTrait++
    }

    override fun visit(trait: TemperatureFTrait) {
        handleTemperatureFTrait++
    }

    override fun visit(trait: TiltTrait) {
        handleTiltTrait++
    }

    override fun visit(trait: VibrancyTrait) {
        handleVibrancyTrait++
    }

    override fun visit(trait: VolumeTrait) {
        handleVolumeTrait++
    }

    override fun visit(trait: XTrait) {
        handleXTrait++
    }

    override fun visit(trait: YTrait) {
        handleYTrait++
    }

    override fun visit(trait: AffectedTrait) {
        handleAffectedTrait++
    }

    override fun visit(trait: AutoVibrancyTrait) {
        handleAutoVibrancyTrait++
    }

    override fun visit(trait: DelayTrait) {
        handleDelayTrait++
    }

    override fun visit(trait: FadeTrait) {
        handleFadeTrait++
    }

    override fun visit(trait: WarmDimTrait) {
        handleWarmDimTrait++
    }

    fun determineControlTypeToUse(): ControlUIType {
        // Picks the control UI from the visited traits, in order of priority
        if (handleBrightnessTrait > 0) return ControlUIType.SINGLE_INT_SLIDER
        // Checked after brightness, so a property with both still gets a single slider.
        if (handleCCTTrait > 0) return ControlUIType.SINGLE_INT_SLIDER
        // Loses to both slider traits. Example: visiting SwitchedTrait then BrightnessTrait gives
        // SINGLE_INT_SLIDER, while SwitchedTrait alone gives SIMPLE_SWITCH and only FadeTrait
        // gives NONE.
        if (handleSwitchedTrait > 0) return ControlUIType.SIMPLE_SWITCH
        return ControlUIType.NONE
    }
}
