/*
 * Turns an on/off request into one zone command and sends it to that zone's command processor. The
 * active flag sets a level of 100 or 0 and a tilt of 50 or 0. The peripheral type then picks the
 * kind of command, except that the color-tune flag sends a dimmed-level command to every light
 * type other than SwitchedLight. A factory that returns null, or a type with no case, means
 * nothing is sent and the function just returns.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.leap.color.SpectrumTuningLevelParameterModel
import com.dradalor.leap.common.model.ZoneCommand
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.data.SwitchedLevel
import com.dradalor.leap.zone.DimmedLevelParameterModel
import com.dradalor.leap.zone.ShadeLevelParameterModel
import com.dradalor.leap.zone.ShadeWithTiltLevelParameterModel
import com.dradalor.leap.zone.ShadeWithTiltWhenClosedLevelParameterModel
import com.dradalor.leap.zone.SwitchedLevelParameterModel
import com.dradalor.leap.zone.TiltParameterModel
import com.dradalor.leap.zone.WhiteTuningParameters
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType

/**
 * Sends a [ZoneCommandBody] to the specific [peripheralId], to set the level of the light
 * or shade for the corresponding [peripheralType], on or off depending on [isActive].
 */
internal suspend fun PeripheralRepo.setActive(
    isActive: Boolean,
    isColorTuneDimmedLevelSupported: Boolean,
    peripheralType: PeripheralType,
    peripheralId: String
) {
    val fullLevel = 100
    // The level is 100 when active and 0 when not. It is reused as the dimmed, white-tuning,
    // spectrum and shade position.
    val level = if (isActive) fullLevel else 0
    val fullTilt = 50
    // Tilt applies only to tilting shades. For example, an active ShadeWithTilt gets level 100 and
    // tilt 50, while an inactive one gets 0 and 0.
    val openTilt = if (isActive) fullTilt else 0

    val zoneCommand: ZoneCommand? = when {
        // This branch is checked before the per-type branch. When the flag is set, any type for
        // which isLight() holds, apart from SwitchedLight, gets a dimmed-level command instead of
        // its own kind of command.
        isColorTuneDimmedLevelSupported && peripheralType.isLight() &&
            peripheralType != PeripheralType.SwitchedLight -> {
            DimmedLevelParameterModel.createDimmedLevelModel(level)
                ?.let { ZoneCommand.GoToDimmedLevel(it) }
        }

        else -> when (peripheralType) {
            PeripheralType.Dimmed -> {
                DimmedLevelParameterModel.createDimmedLevelModel(level)
                    ?.let { ZoneCommand.GoToDimmedLevel(it) }
            }

            PeripheralType.SwitchedLight -> {
                // This shadows the numeric level, because switched lights take On or Off rather
                // than a percentage.
                val level = if (isActive) {
                    SwitchedLevel.On
                } else {
                    SwitchedLevel.Off
                }
                SwitchedLevelParameterModel(level).let {
                    ZoneCommand.GoToSwitchedLevel(it)
                }
            }

            PeripheralType.SpectrumTuning -> {
                // The spectrum model takes the level as a Float, and null is passed as its second
                // argument.
                SpectrumTuningLevelParameterModel.createSpectrumTuneModel(level.toFloat(), null)
                    ?.let { ZoneCommand.GoToSpectrumTuningLevel(it) }
            }

            // Without the flag, color tuning sends only a plain dimmed level.
            PeripheralType.ColorTuning -> {
                DimmedLevelParameterModel.createDimmedLevelModel(level)
                    ?.let { ZoneCommand.GoToDimmedLevel(it) }
            }

            PeripheralType.WhiteTuning -> {
                WhiteTuningParameters.createWhiteTuningModel(level)
                    ?.let { ZoneCommand.GoToWhiteTuningLevel(it) }
            }

            PeripheralType.Shade -> {
                ShadeLevelParameterModel.createLevelModel(level)
                    ?.let { ZoneCommand.GoToShadeLevel(it) }
            }

            PeripheralType.ShadeWithTilt -> {
                ShadeWithTiltLevelParameterModel.createModel(level, openTilt)
                    ?.let { ZoneCommand.GoToShadeLevelWithTilt(it) }
            }

            PeripheralType.ShadeWithTiltWhenClosed -> {
                ShadeWithTiltWhenClosedLevelParameterModel.createLevelModel(level)
                    ?.let { ZoneCommand.GoToShadeLevelWithTiltWhenClosed(it) }
            }

            PeripheralType.ShadeWithTiltOnly -> {
                TiltParameterModel.createTiltModel(openTilt)
                    ?.let { ZoneCommand.GoToTilt(it) }
            }

            else -> {
                // Types with no case here are logged and give null, so no request goes out.
                Logger.error("tried to toggle non-toggleable type $peripheralType. Dropping request.")
                null
            }
        }
    }

    // A request is sent only when a command was built. The ZoneHref for peripheralId supplies the
    // commandprocessor target.
    zoneCommand?.let { command ->
        val commandBody = ZoneCommandBody(command)
        val href = ZoneHref(peripheralId)
        zoneLeapDataSource.create(href.commandprocessor, commandBody)
    }
}
