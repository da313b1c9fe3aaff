/*
 * Builds the localized, ordered instruction lines a user sees for entering and leaving
 * channel-change mode on a given kind of device. The two public lookups switch on the
 * DeviceActivationImage and hand off to private builders, one enter builder and one exit builder
 * per supported device. Each builder reads its text from L10n at call time, so every call returns
 * a new list. Images without a builder get an empty list rather than an error.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.unifiedbackend.activation.ListedStringType
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.utility.L10n

object ChannelChangeLogic {
    /**
     * Three top-level lines, all of type Number, so their order in this list is the order of the
     * steps.
     */
    private fun getDaylightSensorEnterInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionDaylightSensorCcEnterStepOne(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionDaylightSensorCcEnterStepTwo(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionDaylightSensorCcEnterStepThree(), 0, ListedStringType.Number),
        )
    }

    /**
     * Exit needs only one line, typed Blank instead of Number, because there is no sequence of
     * steps to number.
     */
    private fun getDaylightSensorExitInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionDaylightSensorCcExitStepOne(), 0, ListedStringType.Blank),
        )
    }

    /**
     * Same shape as the daylight sensor enter list, but with two numbered steps.
     */
    private fun getFourGroupEnterInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionFourGroupCcEnterStepOne(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionFourGroupCcEnterStepTwo(), 0, ListedStringType.Number),
        )
    }

    private fun getFourGroupExitInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionFourGroupCcExitStepOne(), 0, ListedStringType.Blank),
        )
    }

    /**
     * The three Bullet lines with nesting value 1 sit after step one and before step two, so they
     * belong under step one. Moving them would attach them to a different step. They list the
     * test, light and gray buttons in that order.
     */
    private fun getOccSensorEnterInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionOccSensorCcEnterStepOne(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionTestButton(), 1, ListedStringType.Bullet),
            NestedStringLine(L10n.instructionLightButton(), 1, ListedStringType.Bullet),
            NestedStringLine(L10n.instructionGrayButton(), 1, ListedStringType.Bullet),
            NestedStringLine(L10n.instructionOccSensorCcEnterStepTwo(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionOccSensorCcEnterStepThree(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionOccSensorCcEnterStepFour(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionOccSensorCcEnterStepFive(), 0, ListedStringType.Number),
        )
    }

    /**
     * Reuses two of the button strings from the enter list but lists light before test, and has no
     * gray line.
     */
    private fun getOccSensorExitInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionOccSensorCcExitStepOne(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionLightButton(), 1, ListedStringType.Bullet),
            NestedStringLine(L10n.instructionTestButton(), 1, ListedStringType.Bullet),
        )
    }

    private fun getPicoEnterInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionPicoCcEnterStepOne(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionPicoCcEnterStepTwo(), 0, ListedStringType.Number),
            NestedStringLine(L10n.instructionPicoCcEnterStepThree(), 0, ListedStringType.Number),
        )
    }

    private fun getPicoExitInstructions(): List<NestedStringLine> {
        return listOf(
            NestedStringLine(L10n.instructionPicoCcExitStepOne(), 0, ListedStringType.Blank),
        )
    }

    /**
     * For example, Pico3BRL returns the three Pico enter lines. Any image other than these four
     * matches the else branch and returns an empty list, so callers must handle having nothing to
     * show.
     */
    fun getEnterInstructions(deviceActivationImage: DeviceActivationImage): List<NestedStringLine> {
        return when (deviceActivationImage) {
            DeviceActivationImage.Pico3BRL -> getPicoEnterInstructions()
            DeviceActivationImage.RPSOccupancySensor -> getOccSensorEnterInstructions()
            DeviceActivationImage.FourGroupRemote -> getFourGroupEnterInstructions()
            DeviceActivationImage.RPSDaylightSensor -> getDaylightSensorEnterInstructions()
            else -> listOf() // No-op
        }
    }

    /**
     * Covers the same four images as getEnterInstructions. When adding a device, update both whens
     * together, or the device could show enter steps but no exit steps.
     */
    fun getExitInstructions(deviceActivationImage: DeviceActivationImage): List<NestedStringLine> {
        return when (deviceActivationImage) {
            DeviceActivationImage.Pico3BRL -> getPicoExitInstructions()
            DeviceActivationImage.RPSOccupancySensor -> getOccSensorExitInstructions()
            DeviceActivationImage.FourGroupRemote -> getFourGroupExitInstructions()
            DeviceActivationImage.RPSDaylightSensor -> getDaylightSensorExitInstructions()
            else -> listOf() // No-op
        }
    }
}
