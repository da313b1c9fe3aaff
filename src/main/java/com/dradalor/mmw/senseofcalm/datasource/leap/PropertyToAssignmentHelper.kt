/*
 * Builds LEAP create, update and delete requests for a zone's assignment in a preset, using the
 * traits held by a zone property. The three public entry points branch on ZoneControlTypeEnum to
 * one of four converters (dimmed, spectrum tuning, white tuning, switched) and throw
 * UnsupportedOperationException for any other control type. Each converter takes the first trait
 * of each kind from property.children. It sets the parent href from the property's parent
 * identifier and the assignable resource from the property's own identifier, and the AffectedTrait
 * value decides which level fields get filled. Update paths build the same model as create, then
 * stamp it with the existing assignment href. The object holds no state, so calls can come in any
 * order.
 */
package com.dradalor.mmw.senseofcalm.datasource.leap

import com.dradalor.leaplib.constant.LeapConstant
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel
import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.LeapSpectrumTuningLevelAssignmentModel
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel
import com.dradalor.leaplib.leapmodel.LeapWhiteTuningLevelAssignmentModel
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus
import com.dradalor.leaplib.leapmodel.zone.HSVTuningLevel
import com.dradalor.leaplib.leapmodel.zone.LeapCurveModel
import com.dradalor.leaplib.leapmodel.zone.WhiteTuningLevel
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.leaplib.requestcreator.DimmedLevelAssignmentRequestCreator
import com.dradalor.leaplib.requestcreator.SpectrumTuningLevelAssignmentRequestCreator
import com.dradalor.leaplib.requestcreator.SwitchedLevelAssignmentRequestCreator
import com.dradalor.leaplib.requestcreator.WhiteTuningLevelAssignmentRequestCreator
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.SaturationTrait
import com.dradalor.model.traits.SwitchedTrait
import com.dradalor.model.traits.VibrancyTrait
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.programming.protocol.leap.ILeapRequestCreator

import org.joda.time.Period

object PropertyToAssignmentHelper {
    /**
     * Splits a duration in seconds into hours, minutes and seconds for the shared LEAP time
     * formatter; for example 3725 gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 125 % 60 =
     * 5 seconds. Kotlin's / and % truncate toward zero, so a negative input makes every part
     * negative.
     */
    private fun convertFadeOrDelayIntoLeapString(time: Int): String {
        val hours = time / 3600
        val minutes = time % 3600 / 60
        val seconds = time % 3600 % 60
        return ILeapRequestCreator.HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(
            Period().withHours(hours).withMinutes(minutes).withSeconds(seconds)
        )
    }

    /**
     * Fills level, fade and delay only when the AffectedTrait value is AllAffected. A missing
     * AffectedTrait or any other value takes the else branch, which leaves fade and delay at
     * whatever the new model starts with.
     */
    private fun convertPropertyToDimmedAssignment(property: IProperty): LeapDimmedLevelAssignmentModel {
        val dimmedLevelAssignmentModel = LeapDimmedLevelAssignmentModel()
        dimmedLevelAssignmentModel.parent = LeapHrefModel().also {
            it.href = property.parent?.identifier?.serialize()
        }
        dimmedLevelAssignmentModel.assignableResource = LeapHrefModel().also {
            it.href = property.identifier.serialize()
        }
        // Only the first AffectedTrait counts; if there is none, the result is null and the when
        // below falls to else.
        val affectedTrait = property.children
            .filter { trait -> trait is AffectedTrait }
            .firstOrNull() as AffectedTrait?
        when (affectedTrait?.state?.value) {
            // Each value is cast straight to Int, so a trait whose state holds another type throws
            // ClassCastException. A missing BrightnessTrait or FadeTrait leaves that field null,
            // but a missing delay becomes the formatted zero duration.
            AffectedType.AllAffected -> {
                // Brightness
                dimmedLevelAssignmentModel.level =
                    property.children
                        .filter { trait -> trait is BrightnessTrait }
                        .firstOrNull()
                        ?.state
                        ?.value as Int?

                // Fade
                dimmedLevelAssignmentModel.fadeTime =
                    property.children
                        .filter { trait -> trait is FadeTrait }
                        .firstOrNull()
                        ?.state
                        ?.value
                        ?.let { convertFadeOrDelayIntoLeapString(it as Int) }

                // Delay
                dimmedLevelAssignmentModel.delayTime =
                    property.children
                        .filter { trait -> trait is DelayTrait }
                        .firstOrNull()
                        ?.state
                        ?.value
                        ?.let { convertFadeOrDelayIntoLeapString(it as Int) }
                    ?: convertFadeOrDelayIntoLeapString(0)
            }
            else -> {
                // Sends no level, so the preset does not set this zone's brightness.
                dimmedLevelAssignmentModel.level = null
            }
        }
        return dimmedLevelAssignmentModel
    }

    /**
     * Intensity is sent for IntensityOnly or AllAffected, fade only when a FadeTrait has a value,
     * and delay always (zero if absent). Color is sent only for ColorOnly or AllAffected, and only
     * one color form is chosen, in this priority: warm-dim curve, then CCT white tuning, then hue
     * and saturation.
     */
    private fun convertPropertyToSpectrumTuningAssignment(property: IProperty): LeapSpectrumTuningLevelAssignmentModel {
        val spectrumTuningLevelAssignmentModel = LeapSpectrumTuningLevelAssignmentModel()
        val colorTuningStatus = ColorTuningStatus()
        val hsvTuningLevel = HSVTuningLevel()
        spectrumTuningLevelAssignmentModel.parent = LeapHrefModel().also {
            it.href = property.parent?.identifier?.serialize()
        }
        spectrumTuningLevelAssignmentModel.assignableResource = LeapHrefModel().also {
            it.href = property.identifier.serialize()
        }

        val affectedTrait = property.children
            .filter { trait -> trait is AffectedTrait }
            .firstOrNull() as AffectedTrait?
        // Intensity
        val intensity =
            if (affectedTrait?.state?.value == AffectedType.IntensityOnly || affectedTrait?.state?.value == AffectedType.AllAffected) {
                property.children
                    .filter { trait -> trait is BrightnessTrait }
                    .firstOrNull()
                    ?.state
                    ?.value as Int?
            } else {
                null
            }
        spectrumTuningLevelAssignmentModel.level = intensity
        // Fade
        spectrumTuningLevelAssignmentModel.fadeTime =
            property.children
                .filter { trait -> trait is FadeTrait }
                .firstOrNull()
                ?.state
                ?.value
                ?.let { convertFadeOrDelayIntoLeapString(it as Int) }
        // Delay
        spectrumTuningLevelAssignmentModel.delayTime =
            property.children
                .filter { trait -> trait is DelayTrait }
                .firstOrNull()
                ?.state
                ?.value
                ?.let { convertFadeOrDelayIntoLeapString(it as Int) }
            ?: convertFadeOrDelayIntoLeapString(0)
        // Color
        if (affectedTrait?.state?.value == AffectedType.ColorOnly || affectedTrait?.state?.value == AffectedType.AllAffected) {
            // A level of exactly 0 skips every color field; a null level, as with ColorOnly, still
            // sends color. From here on an AutoVibrancyTrait with a Boolean value is required,
            // because a missing trait or null value fails the non-null Boolean cast and throws.
            if (spectrumTuningLevelAssignmentModel.level == null || spectrumTuningLevelAssignmentModel.level != 0) {
                // Auto Vibrancy
                if (!(property.children
                        .filter { trait -> trait is AutoVibrancyTrait }
                        .firstOrNull()
                        ?.state
                        ?.value as Boolean)) {
                    // With auto vibrancy off, the explicit vibrancy is sent, or null if there is
                    // no VibrancyTrait.
                    spectrumTuningLevelAssignmentModel.autoVibrancyState = EnableStateEnum.Disabled
                    spectrumTuningLevelAssignmentModel.vibrancy =
                        property.children
                            .filter { trait -> trait is VibrancyTrait }
                            .firstOrNull()
                            ?.state
                            ?.value as Int?
                } else {
                    // With auto vibrancy on, vibrancy carries the library's unset marker instead
                    // of a number.
                    spectrumTuningLevelAssignmentModel.autoVibrancyState =
                        EnableStateEnum.Enabled
                    spectrumTuningLevelAssignmentModel.vibrancy =
                        LeapConstant.UNSET_INTEGER_VALUE
                }

                // Warm Dim
                val warmDimHref =
                    property.children
                        .filter { trait -> trait is WarmDimTrait }
                        .firstOrNull()
                        ?.state
                        ?.value
                // The warm-dim value is used only when it is an HrefIdentifier; any other value,
                // including null, falls through to the CCT and HSV choice.
                if (warmDimHref is HrefIdentifier) {
                    colorTuningStatus.curveDimming = LeapCurveModel(LeapHrefModel().also {
                        it.href = warmDimHref.serialize()
                    })
                    spectrumTuningLevelAssignmentModel.colorTuningStatus = colorTuningStatus
                } else {
                    // White
                    val cct =
                        property.children
                            .filter { trait -> trait is CCTTrait }
                            .firstOrNull()
                            ?.state
                            ?.value as Int?
                    if (cct != null && cct != Int.MIN_VALUE) {
                        // Reached only for a real CCT; null and Int.MIN_VALUE are both handled as
                        // "no CCT" and lead to HSV.
                        val whiteTuningLevel =
                            WhiteTuningLevel()
                        whiteTuningLevel.kelvin = cct
                        colorTuningStatus.whiteTuningLevel = whiteTuningLevel
                        spectrumTuningLevelAssignmentModel.colorTuningStatus = colorTuningStatus
                    } else {
                        // HSV - Hue
                        hsvTuningLevel.hue =
                            property.children
                                .filter { trait -> trait is HueTrait }
                                .firstOrNull()
                                ?.state
                                ?.value as Float
                        // The hue must be a non-null Float, or the cast throws. The same
                        // hsvTuningLevel object is passed to the status here and again after
                        // saturation is filled.
                        colorTuningStatus.setHSVTuningLevel(hsvTuningLevel)
                        spectrumTuningLevelAssignmentModel.colorTuningStatus = colorTuningStatus

                        // HSV - Saturation
                        hsvTuningLevel.saturation =
                            property.children
                                .filter { trait -> trait is SaturationTrait }
                                .firstOrNull()
                                ?.state
                                ?.value as Float
                        // The saturation must also be a non-null Float; the status and model end
                        // up holding both HSV values.
                        colorTuningStatus.setHSVTuningLevel(hsvTuningLevel)
                        spectrumTuningLevelAssignmentModel.colorTuningStatus = colorTuningStatus
                    }
                }
            }
        }
        return spectrumTuningLevelAssignmentModel
    }

    /**
     * Only AllAffected fills switchedLevel and delay; anything else, including no AffectedTrait,
     * marks the zone Unaffected and leaves delay at the model's default. This model gets no fade
     * time.
     */
    private fun convertPropertyToSwitchedAssignment(property: IProperty): LeapSwitchedLevelAssignmentModel {
        val switchedLevelAssignmentModel = LeapSwitchedLevelAssignmentModel()
        switchedLevelAssignmentModel.parent = LeapHrefModel().also {
            it.href = property.parent?.identifier?.serialize()
        }
        switchedLevelAssignmentModel.assignableResource = LeapHrefModel().also {
            it.href = property.identifier.serialize()
        }

        val affectedTrait = property.children
            .filter { trait -> trait is AffectedTrait }
            .firstOrNull() as AffectedTrait?
        when (affectedTrait?.state?.value) {
            AffectedType.AllAffected -> {
                // Switched Level
                switchedLevelAssignmentModel.switchedLevel =
                    property.children
                        .filter { trait -> trait is SwitchedTrait }
                        .firstOrNull()
                        ?.state
                        ?.value
                        ?.let {
                            // A true state maps to On and false to Off; a missing SwitchedTrait or
                            // null value leaves switchedLevel null, and a non-Boolean value
                            // throws.
                            when (it as Boolean) {
                                true -> SwitchedZoneLevel.On
                                else -> SwitchedZoneLevel.Off
                            }
                        }

                // Delay
                switchedLevelAssignmentModel.delayTime =
                    property.children
                        .filter { trait -> trait is DelayTrait }
                        .firstOrNull()
                        ?.state
                        ?.value
                        ?.let { convertFadeOrDelayIntoLeapString(it as Int) }
                    ?: convertFadeOrDelayIntoLeapString(0)
            }
            else -> {
                // Unaffected, rather than null, tells the preset to leave this zone's switched
                // level as it is.
                switchedLevelAssignmentModel.switchedLevel = SwitchedZoneLevel.Unaffected
            }
        }
        return switchedLevelAssignmentModel
    }

    /**
     * Builds the whole model in locals and passes it to the constructor at the end, rather than
     * setting fields on an empty model.
     */
    private fun convertPropertyToWhiteTuningAssignment(property: IProperty): LeapWhiteTuningLevelAssignmentModel {
        // Intensity Level
        val brightnessValue =
            property.children
                .filter { trait -> trait is BrightnessTrait }
                .firstOrNull()
                ?.state
                ?.value as Int?

        val affectedTrait = property.children
            .filter { trait -> trait is AffectedTrait }
            .firstOrNull() as AffectedTrait?
        val affectedTraitValue = affectedTrait?.state?.value
        // Intensity follows the same AllAffected/IntensityOnly rule as the spectrum converter;
        // otherwise no level is sent even if a BrightnessTrait exists.
        val intensityLevel =
            if (affectedTraitValue == AffectedType.AllAffected || affectedTraitValue == AffectedType.IntensityOnly) brightnessValue else null

        // White Level
        var whiteTuningLevel: WhiteTuningLevel? = null
        // The brightness gate uses the raw BrightnessTrait value, whatever the AffectedTrait says.
        // For example, ColorOnly with brightness 0 sends neither intensity nor white level, while
        // ColorOnly with brightness 50 sends only the white level.
        if (brightnessValue == null || brightnessValue != 0) {
            if (affectedTraitValue == AffectedType.AllAffected || affectedTraitValue == AffectedType.ColorOnly) {
                val cctValue =
                    property.children
                        .filter { trait -> trait is CCTTrait }
                        .firstOrNull()
                        ?.state
                        ?.value as Int?
                if (cctValue != null) {
                    // The kelvin is clamped to the CCT trait's own min and max; with min 2700 and
                    // max 6500, a value of 7000 becomes 6500 and 2000 becomes 2700. Both bounds
                    // must be non-null Ints or the casts throw, and coerceIn throws
                    // IllegalArgumentException if min is greater than max.
                    whiteTuningLevel = WhiteTuningLevel()
                    whiteTuningLevel.kelvin = cctValue
                        .coerceIn(
                            property.children.filter { trait -> trait is CCTTrait }.firstOrNull()?.min as Int,
                            property.children.filter { trait -> trait is CCTTrait }.firstOrNull()?.max as Int
                        )
                }
            }
        }

        // Fade Time
        val fadeTimeValue =
            property.children
                .filter { trait -> trait is FadeTrait }
                .firstOrNull()
                ?.state
                ?.value
                ?.let { convertFadeOrDelayIntoLeapString(it as Int) }

        // Delay Time
        val delayTimeValue =
            property.children
                .filter { trait -> trait is DelayTrait }
                .firstOrNull()
                ?.state
                ?.value
                ?.let { convertFadeOrDelayIntoLeapString(it as Int) }
                ?: convertFadeOrDelayIntoLeapString(0)

        // The constructor arguments go in this order: parent href, assignable resource href,
        // intensity, white level, fade and delay. A null intensity or white level means that part
        // is left out.
        return LeapWhiteTuningLevelAssignmentModel(
            LeapHrefModel().also {
                it.href = property.parent?.identifier?.serialize()
            },
            LeapHrefModel().also {
                it.href = property.identifier.serialize()
            },
            intensityLevel,
            whiteTuningLevel,
            fadeTimeValue,
            delayTimeValue
        )
    }

    /**
     * A create request carries the preset href separately, so the model's own href stays unset;
     * the same holds for the other create helpers.
     */
    private fun getCreateDimmedLevelAssignmentRequest(
        property: IProperty,
        presetHref: String
    ): LeapRequestResponseModel {
        return DimmedLevelAssignmentRequestCreator.getCreateRequest(
            presetHref,
            convertPropertyToDimmedAssignment(property)
        )
    }

    private fun getCreateSpectrumTuningLevelAssignmentRequest(
        property: IProperty,
        presetHref: String
    ): LeapRequestResponseModel {
        return SpectrumTuningLevelAssignmentRequestCreator.getCreateRequest(
            presetHref,
            convertPropertyToSpectrumTuningAssignment(property)
        )
    }

    private fun getCreateSwitchedLevelAssignmentRequest(
        property: IProperty,
        presetHref: String
    ): LeapRequestResponseModel {
        return SwitchedLevelAssignmentRequestCreator.getCreateRequest(
            presetHref,
            convertPropertyToSwitchedAssignment(property)
        )
    }

    private fun getCreateWhiteTuningLevelAssignmentRequest(
        property: IProperty,
        presetHref: String
    ): LeapRequestResponseModel {
        val whiteTuningLevelAssignmentModel =
            convertPropertyToWhiteTuningAssignment(property)
        // This request creator is used through an instance, while the dimmed, spectrum and
        // switched creators are called directly on their types.
        return WhiteTuningLevelAssignmentRequestCreator().getCreateRequest(
            presetHref,
            whiteTuningLevelAssignmentModel
        )
    }

    /**
     * Deleting needs only the existing assignment's href, so this one helper serves every
     * supported control type.
     */
    private fun getDeleteAssignmentRequest(assignmentHref: String): LeapRequestResponseModel {
        return BaseRequestCreator.getBaseDeleteRequest(assignmentHref)
    }

    /**
     * An update rebuilds the full model from the property's current traits and then points it at
     * the existing assignment through its href.
     */
    private fun getUpdateDimmedLevelAssignmentRequest(
        property: IProperty,
        assignmentHref: String
    ): LeapRequestResponseModel {
        val dimmedLevelAssignmentModel = convertPropertyToDimmedAssignment(property)
        dimmedLevelAssignmentModel.href = assignmentHref
        return DimmedLevelAssignmentRequestCreator.getUpdateRequest(
            dimmedLevelAssignmentModel
        )
    }

    private fun getUpdateSpectrumTuningLevelAssignmentRequest(
        property: IProperty,
        assignmentHref: String
    ): LeapRequestResponseModel {
        val spectrumTuningLevelAssignmentModel =
            convertPropertyToSpectrumTuningAssignment(property)
        spectrumTuningLevelAssignmentModel.href = assignmentHref
        return SpectrumTuningLevelAssignmentRequestCreator.getUpdateRequest(
            spectrumTuningLevelAssignmentModel
        )
    }

    private fun getUpdateSwitchedLevelAssignmentRequest(
        property: IProperty,
        assignmentHref: String
    ): LeapRequestResponseModel {
        val switchedLevelAssignmentModel = convertPropertyToSwitchedAssignment(property)
        switchedLevelAssignmentModel.href = assignmentHref
        return SwitchedLevelAssignmentRequestCreator.getUpdateRequest(
            switchedLevelAssignmentModel
        )
    }

    private fun getUpdateWhiteTuningLevelAssignmentRequest(
        property: IProperty,
        assignmentHref: String
    ): LeapRequestResponseModel {
        val whiteTuningLevelAssignmentModel =
            convertPropertyToWhiteTuningAssignment(property)
        whiteTuningLevelAssignmentModel.href = assignmentHref
        // The assignment href is passed both on the model and as a separate argument to this
        // creator's update call.
        return WhiteTuningLevelAssignmentRequestCreator().getUpdateRequest(
            assignmentHref,
            whiteTuningLevelAssignmentModel
        )
    }

    /**
     * ZonePropertyAdapter is passed to helpers typed on IProperty, so every trait lookup above
     * goes through its children. Control types other than the four listed throw rather than return
     * a request.
     */
    fun getCreateLeapRequest(
        controlType: ZoneControlTypeEnum,
        property: ZonePropertyAdapter,
        presetHref: String
    ): LeapRequestResponseModel {
        return when (controlType) {
            ZoneControlTypeEnum.Dimmed -> {
                getCreateDimmedLevelAssignmentRequest(
                    property,
                    presetHref
                )
            }

            ZoneControlTypeEnum.SpectrumTune -> {
                getCreateSpectrumTuningLevelAssignmentRequest(
                    property,
                    presetHref
                )
            }

            ZoneControlTypeEnum.WhiteTune -> {
                getCreateWhiteTuningLevelAssignmentRequest(
                    property,
                    presetHref
                )
            }

            ZoneControlTypeEnum.Switched -> {
                getCreateSwitchedLevelAssignmentRequest(
                    property,
                    presetHref
                )
            }

            else -> throw UnsupportedOperationException("Cannot handle create for $controlType")
        }
    }

    /**
     * The control type is checked only to reject unsupported types. All four supported types
     * produce the same delete request for assignmentHref.
     */
    fun getDeleteLeapRequest(
        controlType: ZoneControlTypeEnum,
        assignmentHref: String
    ): LeapRequestResponseModel {
        return when (controlType) {
            ZoneControlTypeEnum.Dimmed,
            ZoneControlTypeEnum.SpectrumTune,
            ZoneControlTypeEnum.WhiteTune,
            ZoneControlTypeEnum.Switched -> {
                getDeleteAssignmentRequest(assignmentHref)
            }

            else -> throw UnsupportedOperationException("Cannot handle delete for $controlType")
        }
    }

    /**
     * This mirrors the create dispatch, but each branch sends an update to the assignment at
     * assignmentHref instead of creating one under a preset. Unsupported control types throw
     * UnsupportedOperationException.
     */
    fun getUpdateLeapRequest(
        controlType: ZoneControlTypeEnum,
        property: ZonePropertyAdapter,
        assignmentHref: String
    ): LeapRequestResponseModel {
        return when (controlType) {
            ZoneControlTypeEnum.Dimmed -> {
                getUpdateDimmedLevelAssignmentRequest(
                    property,
                    assignmentHref
                )
            }

            ZoneControlTypeEnum.SpectrumTune -> {
                getUpdateSpectrumTuningLevelAssignmentRequest(
                    property,
                    assignmentHref
                )
            }

            ZoneControlTypeEnum.WhiteTune -> {
                getUpdateWhiteTuningLevelAssignmentRequest(
                    property,
                    assignmentHref
                )
            }

            ZoneControlTypeEnum.Switched -> {
                getUpdateSwitchedLevelAssignmentRequest(
                    property,
                    assignmentHref
                )
            }

            else -> throw UnsupportedOperationException("Cannot handle update for $controlType")
        }
    }
}
