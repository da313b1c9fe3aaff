/*
 * Turns one changed zone trait into a LEAP request for a given command type. getLeapRequest first
 * passes the trait through this visitor with accept, which sets the private flag for its concrete
 * trait type. It then picks a populate method by command type. That method reads the flags in a
 * fixed order to choose a ZoneRequestCreator call, using the changed value from the trait and any
 * companion values from sibling traits in property.children. Command and trait combinations it
 * does not handle throw UnsupportedOperationException.
 */
package com.dradalor.mmw.senseofcalm.datasource.leap

import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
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
 * The flags are private and are only ever assigned true, so the checks in the populate methods see
 * every trait type this instance has accepted, not only the latest one.
 */
class PropertyToGoToLevelHelper : ITraitVisitor {
    // Set by the visitor to record which kind of trait was changed
    private var changedBrightnessTrait: Boolean = false
    private var changedVibrancyTrait: Boolean = false
    private var changedAutoVibrancyTrait: Boolean = false
    private var changedCCTTrait: Boolean = false
    private var changedHueTrait: Boolean = false
    private var changedSaturationTrait: Boolean = false
    private var changedXTrait: Boolean = false
    private var changedYTrait: Boolean = false
    private var changedSwitchedTrait: Boolean = false
    private var changedFadeTrait: Boolean = false
    private var changedDelayTrait: Boolean = false
    private var changedWarmDimTrait: Boolean = false
    private var changedTemperatureCTrait: Boolean = false
    private var changedTemperatureFTrait: Boolean = false
    private var changedFanSpeedTrait: Boolean = false
    private var changedLiftTrait: Boolean = false
    private var changedTiltTrait: Boolean = false
    private var changedAffectedTrait: Boolean = false
    private var changedVolumeTrait: Boolean = false
    private var changedPlayPauseTrait: Boolean = false

    /**
     * Each visit overload only records its trait type. The trait's value is read later from
     * trait.state in the populate methods.
     */
    override fun visit(trait: AutoVibrancyTrait) {
        changedAutoVibrancyTrait = true
    }

    override fun visit(trait: BrightnessTrait) {
        changedBrightnessTrait = true
    }

    override fun visit(trait: CCTTrait) {
        changedCCTTrait = true
    }

    override fun visit(trait: DelayTrait) {
        changedDelayTrait = true
    }

    override fun visit(trait: FadeTrait) {
        changedFadeTrait = true
    }

    override fun visit(trait: FanSpeedTrait) {
        changedFanSpeedTrait = true
    }

    override fun visit(trait: HueTrait) {
        changedHueTrait = true
    }

    override fun visit(trait: LiftTrait) {
        changedLiftTrait = true
    }

    override fun visit(trait: PlayPauseTrait) {
        changedPlayPauseTrait = true
    }

    override fun visit(trait: SaturationTrait) {
        changedSaturationTrait = true
    }

    override fun visit(trait: SwitchedTrait) {
        changedSwitchedTrait = true
    }

    override fun visit(trait: TemperatureCTrait) {
        changedTemperatureCTrait = true
    }

    override fun visit(trait: TemperatureFTrait) {
        changedTemperatureFTrait = true
    }

    override fun visit(trait: TiltTrait) {
        changedTiltTrait = true
    }

    override fun visit(trait: VibrancyTrait) {
        changedVibrancyTrait = true
    }

    override fun visit(trait: VolumeTrait) {
        changedVolumeTrait = true
    }

    override fun visit(trait: WarmDimTrait) {
        changedWarmDimTrait = true
    }

    override fun visit(trait: XTrait) {
        changedXTrait = true
    }

    override fun visit(trait: YTrait) {
        changedYTrait = true
    }

    override fun visit(trait: AffectedTrait) {
        changedAffectedTrait = true
    }

    /**
     * Only a brightness change maps to a dimmed-level request. For example, a brightness trait
     * whose state is 75 produces a dimmed-level request for 75 on the serialized zone identifier,
     * and a non-Int state fails the cast.
     */
    private fun populateGoToDimmedLevelRequest(
        property: ZonePropertyAdapter, trait: ITrait<*>
    ): LeapRequestResponseModel {
        return if (changedBrightnessTrait) {
            // The !! turns a null result from the creator into a NullPointerException instead of
            // returning null.
            ZoneRequestCreator.getGoToDimmedLevelRequest(
                property.identifier.serialize(), trait.state.value as Int
            )!!
        } else {
            // Reached for any trait type other than brightness, and also when getLeapRequest is
            // called with the wrong command type for the trait.
            throw UnsupportedOperationException("Cannot handle $trait change with GoToDimmedLevel")
        }
    }

    /**
     * The flags are tested in a fixed order: brightness, vibrancy, auto vibrancy, CCT, hue,
     * saturation, X or Y, then warm dim. The first flag that is set decides which spectrum-tuning
     * request is built.
     */
    private fun populateGoToSpectrumTuningLevelRequest(
        property: ZonePropertyAdapter, trait: ITrait<*>
    ): LeapRequestResponseModel {
        return if (changedBrightnessTrait) {
            ZoneRequestCreator.getGoToSpectrumTuningLevelRequest(
                property.identifier.serialize(), trait.state.value as Int
            )!!
        } else if (changedVibrancyTrait) {
            ZoneRequestCreator.getGoToSpectrumTuningVibrancyLevelRequest(
                property.identifier.serialize(), trait.state.value as Int
            )!!
        } else if (changedAutoVibrancyTrait) {
            // The Boolean state becomes Enabled when true and Disabled when false. In the call
            // below, the enable state is the only tuning value given, along with the flag false.
            val enableState: EnableStateEnum? = if (trait.state.value as Boolean) {
                EnableStateEnum.Enabled
            } else if (!(trait.state.value as Boolean)) {
                EnableStateEnum.Disabled
            } else null
            ZoneRequestCreator.getGoToSpectrumTuningRequest(
                property.identifier.serialize(),
                null,
                null,
                null,
                enableState,
                null,
                false,
                null
            )!!
        } else if (changedCCTTrait) {
            ZoneRequestCreator.getGoToSpectrumTuningCCTRequest(
                property.identifier.serialize(), trait.state.value as Int
            )!!
        } else if (changedHueTrait) {
            // An HSV request needs all three components. Hue comes from the changed trait, while
            // saturation and brightness are taken from the first matching sibling in
            // property.children. For example, hue 120.0 with saturation 0.5 and brightness 80
            // gives the array [120.0, 0.5] and level 80. Using [0] throws
            // IndexOutOfBoundsException if the zone has no such child.
            ZoneRequestCreator.getGoToSpectrumHSVTuningRequest(
                property.identifier.serialize(),
                listOf(
                    trait.state.value as Float,
                    property.children.filterIsInstance<SaturationTrait>()[0].state.value as Float
                ).toFloatArray(),
                property.children.filterIsInstance<BrightnessTrait>()[0].state.value as Int
            )!!
        } else if (changedSaturationTrait) {
            // This mirrors the hue branch: saturation comes from the changed trait and hue from
            // the first HueTrait sibling. Brightness again comes from the first BrightnessTrait
            // sibling.
            ZoneRequestCreator.getGoToSpectrumHSVTuningRequest(
                property.identifier.serialize(),
                listOf(
                    property.children.filterIsInstance<HueTrait>()[0].state.value as Float,
                    trait.state.value as Float
                ).toFloatArray(),
                property.children.filterIsInstance<BrightnessTrait>()[0].state.value as Int,
            )!!
        } else if (changedXTrait || changedYTrait) {
            // A change to either coordinate sends both X and Y, read from the siblings rather than
            // from the trait argument. So the X and Y children must already hold the new values.
            ZoneRequestCreator.getGoToSpectrumXYTuningRequest(
                property.identifier.serialize(),
                property.children.filterIsInstance<XTrait>()[0].state.value as Float,
                property.children.filterIsInstance<YTrait>()[0].state.value as Float,
                property.children.filterIsInstance<BrightnessTrait>()[0].state.value as Int
            )!!
        } else if (changedWarmDimTrait) {
            // The flag true and the trait's value are the only tuning inputs given. The value is
            // serialized only when it is an HrefIdentifier; otherwise null is passed.
            ZoneRequestCreator.getGoToSpectrumTuningRequest(
                property.identifier.serialize(),
                null,
                null,
                null,
                null,
                null,
                true,
                (trait.state.value as? HrefIdentifier)?.serialize()
            )!!
        } else {
            throw UnsupportedOperationException("Cannot handle $trait change for GoToSpectrumTuningLevel")
        }
    }

    /**
     * Only a switched change is handled. A state of true becomes SwitchedZoneLevel.On and false
     * becomes Off; a state that is not a Boolean fails the cast.
     */
    private fun populateGoToSwitchedLevelRequest(
        property: ZonePropertyAdapter, trait: ITrait<*>
    ): LeapRequestResponseModel {
        return if (changedSwitchedTrait) {
            ZoneRequestCreator.getGoToSwitchedLevelRequest(
                property.identifier.serialize(),
                if (trait.state.value as Boolean) SwitchedZoneLevel.On else SwitchedZoneLevel.Off
            )!!
        } else {
            throw UnsupportedOperationException("Cannot handle $trait change with GoToSwitchedLevel")
        }
    }

    /**
     * A brightness change sends a level-only request. A CCT change sends the current brightness
     * together with the new CCT value. Brightness is checked first.
     */
    private fun populateGoToWhiteTuningLevelRequest(
        property: ZonePropertyAdapter, trait: ITrait<*>
    ): LeapRequestResponseModel {
        return if (changedBrightnessTrait) {
            ZoneRequestCreator.getGoToWhiteTuningLevelRequest(
                property.identifier.serialize(), trait.state.value as Int
            )!!
        } else if (changedCCTTrait) {
            // Brightness is read from the first BrightnessTrait sibling and the CCT from the
            // changed trait. For example, a sibling brightness of 60 with a new CCT of 3000 yields
            // a request carrying 60 and 3000.
            ZoneRequestCreator.getGoToWhiteTuningRequest(
                property.identifier.serialize(),
                property.children.filterIsInstance<BrightnessTrait>()[0].state.value as Int,
                trait.state.value as Int
            )!!
        } else {
            throw UnsupportedOperationException("Cannot handle $trait change with GoToWhiteTuningLevel")
        }
    }

    /**
     * Entry point for building a request. The populate methods depend on flags that only accept
     * sets, so they are private and reached only through here.
     */
    fun getLeapRequest(
        commandType: CommandTypeEnum, property: ZonePropertyAdapter, trait: ITrait<*>
    ): LeapRequestResponseModel {
        // This must run before the when block below. Without it, no flag for this trait would be
        // set, and every populate method would take its throw branch unless an earlier call on
        // this instance had set a matching flag.
        trait.accept(this)
        // Only these four command types are mapped. Any other value of CommandTypeEnum throws even
        // if the trait itself could be handled.
        return when (commandType) {
            CommandTypeEnum.GoToDimmedLevel ->
                populateGoToDimmedLevelRequest(property, trait)
            CommandTypeEnum.GoToSpectrumTuningLevel ->
                populateGoToSpectrumTuningLevelRequest(property, trait)
            CommandTypeEnum.GoToSwitchedLevel ->
                populateGoToSwitchedLevelRequest(property, trait)
            CommandTypeEnum.GoToWhiteTuningLevel ->
                populateGoToWhiteTuningLevelRequest(property, trait)
            else -> throw UnsupportedOperationException("Cannot handle $commandType")
        }
    }
}
